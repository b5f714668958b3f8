/*
 * Walks the app from its launcher. show turns an intent into a running activity by loading the
 * class the intent names and driving it through Robolectric's setup. print then walks that
 * window's view tree depth-first and prints every visible TextView that has text. start presses
 * each launcher button on the same launcher activity and shows the intent the click recorded.
 */
package com.norrovo.djnamemixer.mixmyname;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not a test (Surefire's default run leaves it out): starts the app in its
 * host, Robolectric, from the manifest's MAIN/LAUNCHER intent, prints the texts of its screen, then
 * presses each button and prints the texts of the screen that opens.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity launcher = show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Both buttons are pressed on the one launcher. getNextStartedActivity takes one recorded
        // intent per click, so each show gets the screen that its own click opened.
        for (int button : new int[]{R.id.newMix, R.id.myCreations}) {
            // The cast assumes both ids are TextViews, as a Button is, so the printed label is the
            // button's own text.
            System.out.println("-- press \"" + ((TextView) launcher.findViewById(button)).getText() + "\"");
            launcher.findViewById(button).performClick();
            show(shadowOf(launcher).getNextStartedActivity());
        }
    }

    @SuppressWarnings("unchecked")
    private Activity show(Intent intent) throws Exception {
        // The screen class comes from the intent's component name. An intent with no component
        // would throw here, and the unchecked cast holds only when that class extends Activity.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the content view and its
        // texts exist before printing.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private void print(View view) {
        // A view that is invisible or gone is skipped together with all its children, so texts on
        // hidden parts of a screen are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their text prints as well; an empty field
        // prints nothing, since its hint is not part of getText.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts print in the order the layout declares
            // them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
