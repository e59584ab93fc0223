package com.torvivo.hmapp;

import android.support.v4.app.Fragment;

import com.torvivo.hmapp.view.activity.MainActivity;

import org.junit.Test;

/**
 * The program's start here: MainActivity under Robolectric, its host, as a launcher intent
 * starts it, with the backend stand-in running. It prints which page shows. Not one of the tests.
 */
public class StartProgram extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = launch().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        System.out.println("Backend stand-in: " + TestHmApplication.server.url());
        System.out.println("Page " + page.getTag() + " shows: " + page.getClass().getSimpleName());
    }
}
