package com.fx678.finace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuotesLoopTmp {
    @Test public void loop() throws Exception {
        StubServers.start();
        for (int n = 0; n < 6; n++) {
            long t = System.currentTimeMillis();
            new QuotesTest().eachTabAndDrawerButtonShowsItsMarketAndTheTabRowScrolls(); new QuotesTest().quoteDetailAddsToAndRemovesFromTheCustomList();

            System.out.println("loop " + n + " ok " + (System.currentTimeMillis() - t));
        }
    }
}
