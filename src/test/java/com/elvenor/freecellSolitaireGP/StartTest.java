package com.elvenor.freecellSolitaireGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.elvenor.helpers.TOSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Tests start the app through launch(). With a lazy application, the application is created there,
 * after the singletons that an earlier test left in this JVM are cleared, as on a new process.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {
    static final String[] SINGLETONS = {"TOSAdalytics", "TOSAnalytics", "TOSInAppUpdater", "TOSLegal",
            "TOSLifecycle", "TOSRemoteConfig", "TOSUniques", "TOSAdHelper"};

    static void newProcess() {
        if (TOSApplication.getAppContext() == null) return; // no earlier app in this JVM
        try {
            for (String name : SINGLETONS) set(Class.forName("com.elvenor.helpers." + name), null, "sSoleInstance", null);
            // The UMP stand-in keeps one ConsentInformation per process
            set(Class.forName("com.google.android.ump.UserMessagingPlatform"), null, "consentInformation", null);
            // The process lifecycle starts afresh: nothing started, nothing observing
            Object owner = ProcessLifecycleOwner.get();
            set(owner.getClass(), owner, "mStartedCounter", 0);
            set(owner.getClass(), owner, "mResumedCounter", 0);
            set(owner.getClass(), owner, "mPauseSent", true);
            set(owner.getClass(), owner, "mStopSent", true);
            set(owner.getClass(), owner, "mRegistry", new LifecycleRegistry((LifecycleOwner) owner));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Starts the app as Android does: the manifest's provider, then MainActivity, past the splash. */
    public static ActivityController<MainActivity> launch() {
        return launch(null);
    }

    /** As launch(); beforeActivity runs once the application has started, before MainActivity. */
    public static ActivityController<MainActivity> launch(Runnable beforeActivity) {
        newProcess();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.elvenor.freecellSolitaireGP.lifecycle-process");
        if (beforeActivity != null) beforeActivity.run();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return controller;
    }

    static int[] cardsPerLocation(MainActivity activity) {
        int[] count = new int[31];
        for (Card card : activity.deckOfCards) count[card.cardLocation]++;
        return count;
    }

    @Test
    public void startDealsTheBoard() {
        MainActivity activity = launch().get();
        assertEquals(52, activity.deckOfCards.size());
        int[] count = cardsPerLocation(activity);
        int[] columns = {7, 7, 7, 7, 6, 6, 6, 6};
        for (int column = 0; column < 8; column++) assertEquals(columns[column], count[11 + column]);
        for (int place = 1; place <= 8; place++) assertEquals(0, count[place]);
        for (Card card : activity.deckOfCards) assertTrue(card.isFaceup);
        assertEquals("0:00", activity.lblTime.getText().toString());
        assertEquals("0", activity.lblMoveCount.getText().toString());
        assertEquals("0", activity.lblScore.getText().toString());
    }
}
