package com.krgame.tk.entry;

import android.app.Application;

/** Stand-in for the patch library's application delegate: it holds the app's Application. */
public class ApplicationLike {
    private final Application application;

    public ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
