/*
 * Activity for the help and feedback screen. onCreate inflates the layout, binds views through
 * ButterKnife, sets the toolbar as action bar with an up button, runs the shared initializer and
 * fills the texts. These texts include the installed version read from the package manager. Clicks
 * open a mail chooser for feedback, a store page for rating, or the two sites in a browser.
 * Lifecycle callbacks report to two analytics libraries in matched pairs.
 */
package com.fx678.finace.m1011.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import com.fx678.finace.fetch.AppInitializer;
import com.google.analytics.tracking.android.EasyTracker;
import com.htyoubt.finance.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们界面
 */
public class HelpA extends AppCompatActivity{

    @InjectView(R.id.my_awesome_toolbar) Toolbar toolbar;
    @InjectView(R.id.directions1) TextView tv_copyrights;
    @InjectView(R.id.directions2) TextView tv_htURL1;
    @InjectView(R.id.directions3) TextView tv_htURL2;
    @InjectView(R.id.app_version) TextView tv_version;

    private String supportPhone = "000-00000000";

    /**
     * 发送意见反馈邮件
     */
    private void sendFeedbackEmail(){
        // Any failure while building or launching the chooser shows a dialog asking the user to
        // set up a mail account, and logs the stack trace.
        try {
            // 设置收件人
            String to="feedback@news-portal.example";
            String[] cc={"cc@news-portal.example"};

            // ACTION_SENDTO with a mailto URI limits handlers to mail apps; the chooser lets the
            // user pick one each time.
            Uri uri = Uri.parse("mailto:" + to);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_CC, cc);
            // The subject carries the app name from resources plus a fixed version label.
            intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈(" + getString(R.string.app_name) +  "Android版本_V1.0.1)");
            intent.putExtra(Intent.EXTRA_TEXT, "意见正文：");
            startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        } catch (Exception e) {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("无邮件账户，请设置邮件账户来发送电子邮件")
                    .setNegativeButton("确认",new DismissListener(this))
                    .show();
            e.printStackTrace();
        }
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 绑定界面元素的值
     */
    private void bindTexts() {
        tv_copyrights.setText("示例资讯 " + "版权所有");

        tv_htURL1.setText("示例资讯网：www.news-portal.example");
        tv_htURL2.setText("示例金属网：www.metals-portal.example");

        String versionName = "";
        // The version text is set inside the try, so when the package lookup fails the view keeps
        // its existing text.
        try {
            PackageManager manager = this.getPackageManager();
            // Only versionName is used; the GET_CONFIGURATIONS flag adds data this method ignores.
            PackageInfo info =
                    manager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = info.versionName;
            tv_version.setText("当前版本：V" + versionName);
        }catch (Exception e){

        }
    }

    /**
     * 给应用评分
     */
    private void rateApp(){
        String marketUrl = "market://details?id=com.htyoubt.finance";
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(marketUrl));
        // The catch shows a toast when no app can open the market link.
        try {
            startActivity(rateIntent);
        } catch (Exception e){
            Toast.makeText(this,"抱歉，设备上没有找到可以打分的软件 (｡•ˇ‸ˇ•｡) ",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Behaves the same as the default back handling.
        super.onBackPressed();
    }

    public void onClick(View view){
        // Dispatches by view id; ids outside these four are ignored.
        switch (view.getId()){
            case R.id.about_email:{// 意见反馈
                sendFeedbackEmail();
                break;
            }
            case R.id.about_giveMeStar:{
                rateApp();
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
        // The layout comes before injection, and injection before the toolbar is used; otherwise
        // the views cannot be found or the toolbar is null.
        setContentView(R.layout.mainviewhelp);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppInitializer.initialize(this);
        bindTexts();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true only allows the menu to display.
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up closes the screen; other items use the superclass handling.
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override public void onPause() {
        // The analytics pause and resume calls are paired across these two callbacks.
        super.onPause();
        MobclickAgent.onPause(this);// 友盟统计
    }

    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// 友盟统计
    }

    @Override protected void onStart() {
        super.onStart();
        // The analytics start here is matched by the stop in onStop.
        EasyTracker.getInstance().activityStart(this);// Google统计
    }

    @Override protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
