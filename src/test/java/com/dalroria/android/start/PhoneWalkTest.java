package com.dalroria.android.start;

import org.junit.After;
import org.junit.Before;

/**
 * The walk from the first screen by touch on a phone of 740x360 dp (the start host's): the consents, the home, the
 * user centre, a tab's page, the parents' lock, a card's player in full screen (its lock, held to unlock) and small. Each screen on the way fails the walk when a control or text
 * that it shows is 0 px or off the screen, or when a touch doesn't reach the control tapped.
 */
public class PhoneWalkTest extends AppStart {

    private static final String WALK = "wait:2000 click:right_button wait:3000 click:right_button wait:3000"
            + " click:confirm_button wait:5000 click:dialog_child_privacy_checkbox click:next_button wait:5000"
            + " click?:right_dialog_close click:home_head wait:2000 back wait:1000 click:Cartoons wait:2000 back wait:1000"
            + " click:home_parent_center_container wait:1000 back wait:1000"
            + " 'click:Little Bear Bo' wait:5000 click:lock_icon wait:1000 hold:lock_icon=2000 wait:1000"
            + " click:player_wicket_guide wait:1000";

    /** Where the TV of the tests outside this class's sandbox answers, if one was started before the walk. */
    private String tvBefore;

    @Before
    public void walk() {
        tvBefore = System.getProperty("dlna.ssdp.address");
        System.setProperty("start.args", WALK);
        System.setProperty("start.strict", "true");
    }

    @After
    public void endTheApp() throws InterruptedException {
        System.clearProperty("start.args");
        System.clearProperty("start.strict");
        AppProcess.end();
        Servers.clear();
        // The walk's host runs in a sandbox of its own, with its own TV stand-in: the TV goes with the walk, and the
        // app of a later test finds the one that its own sandbox started.
        Servers.tv().stop();
        if (tvBefore != null) {
            System.setProperty("dlna.ssdp.address", tvBefore);
        }
    }
}
