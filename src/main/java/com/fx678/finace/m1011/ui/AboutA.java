/*
 * Activity for the about screen. onCreate inflates the layout, binds the views, installs the
 * toolbar as action bar with an up button, runs the shared initializer and fills the texts. Clicks
 * routed to onClick open the two sites in a browser, rate the app in a store app, or check for an
 * update when the network is up. They also count taps on a hidden view until a debug toast
 * appears. Lifecycle callbacks report to two analytics libraries in matched pairs.
 */
package com.fx678.finace.m1011.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fx678.finace.fetch.AppInfo;
import com.fx678.finace.fetch.AppInitializer;
import com.fx678.finace.fetch.HttpFetcher;
import com.fx678.finace.fetch.UpdateChecker;
import com.google.analytics.tracking.android.EasyTracker;
import com.htyoubt.finance.R;
import com.umeng.analytics.MobclickAgent;

public class AboutA extends AppCompatActivity {
    @InjectView(R.id.my_awesome_toolbar) Toolbar toolbar;
    @InjectView(R.id.directions1) TextView tv_copyrights;
    @InjectView(R.id.directions2) TextView tv_htURL1;
    @InjectView(R.id.directions3) TextView tv_htURL2;
    @InjectView(R.id.app_version) TextView appVersion;

    private String supportPhone = "000-00000000";

    /**
     * Counts taps on the secret view; it is never reset, so the debug toast shows at most once per
     * activity instance.
     */
    private int clickCount;


    /**
     * 绑定界面元素的值
     */
    private void bindTexts() {
        tv_copyrights.setText("示例资讯  " + "版权所有");

        tv_htURL1.setText("示例资讯网 www.news-portal.example");
        tv_htURL2.setText("示例金属网 www.metals-portal.example");

        appVersion.setText("V1.0.1");
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 点击秘密以查看应用一些信息
     */
    private void showDebugInfo() {
        clickCount++;
        // Only the tenth tap shows the info; taps 11 and later fail the equality check and do
        // nothing.
        if(clickCount == 10){
            AppInfo appInfo = new AppInfo();
            // Collects the package, version and analytics key values to list alongside fixed
            // server details in a long toast.
            String appKey = AppInfo.getMetaData(getApplicationContext(), "UMENG_APPKEY");
            int versionCode = appInfo.getVersionCode();
            String packageName = appInfo.getPackageName();
            String versionName = appInfo.getVersionName();

            String msg = "包名：" + packageName + "\n行情服务器：http://market.news-portal.example/\n" +
                    "推送服务器：push.news-portal.example\n行情token：YOUR_MARKET_TOKEN\n" +
                    "友盟：" + appKey + "\n版本名称：" + versionName + "\n版本代码：" + versionCode
                    + "\n升级地址：http://m.news-portal.example/Upgrade.aspx?ver=HTYOUBT_ANDROID_V1.0.1";
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 给应用评分
     */
    private void rateApp() {
        String marketUrl = "market://details?id=com.htyoubt.finance";
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        // startActivity fails when no installed app handles the market scheme; the catch turns
        // that failure into a toast instead of a crash.
        try {
            startActivity(rateIntent);
        } catch (Exception e) {
            Toast.makeText(this, "抱歉，设备上没有找到可以打分的软件 (｡•ˇ‸ˇ•｡) ", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClick(View view){
        // Dispatches by view id; any other id is ignored.
        switch (view.getId()){
            case R.id.about_giveMeStar:{
                rateApp();
                break;
            }
            case R.id.about_05:{// 版本更新
                // The update check runs only with a network; otherwise a message is shown and
                // nothing is fetched.
                if(HttpFetcher.isNetworkAvailable(this)){
                    new UpdateChecker().checkUpdate2(this, true);
                }else{
                    HttpFetcher.showMessage(this, "无法更新,请检查网络连接");
                }
                break;
            }
            case R.id.secret:{
                showDebugInfo();
                break;
            }
            case R.id.directions2:{
                openUrl("http://www.news-portal.example");
                break;
            }
            case R.id.directions3:{
                openUrl("http://www.metals-portal.example");
                break;
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout must exist before injection can find its views, and the
        // toolbar field is only set once injection has run.
        setContentView(R.layout.mainview2);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppInitializer.initialize(this);
        bindTexts();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items; returning true only lets the menu be displayed.
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's up button closes this screen; other items go to the default handling.
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override public void onPause() {
        // Pause and resume reports are paired; removing one unbalances the other.
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }

    @Override public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
    }

    @Override protected void onStart() {
        super.onStart();
        // Google统计
        EasyTracker.getInstance().activityStart(this);
    }

    /**
     * Matches activityStart in onStart, so each start has a stop.
     */
    @Override protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
