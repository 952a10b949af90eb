/*
 * The start command's launcher (README: mvn -q test -Pstart): the host starts the stand-in servers,
 * launches the app from its launcher activity under Robolectric, grants what the splash asks for,
 * lets the app route itself, then prints the screen's class and texts and saves its PNG to
 * target/screenshots/start.png.
 */
package com.dorranex.stubs.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServers();
        System.out.println("Backend stand-in: " + AppHost.backend.url() + "   chat stand-in: " + AppHost.chat.url());
        AppHost host = new AppHost();
        host.launch();
        host.run(5000);
        System.out.println("Screen: " + host.screen());
        for (String text : host.texts()) System.out.println("  | " + text);
        System.out.println("Picture: " + host.png("start").getAbsolutePath());
    }
}
