package ru.cynevan.android.ui.splash;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import ru.cynevan.android.R;
import ru.cynevan.android.utils.CustomProgressBar;

public class NewSplashActivity extends ActionBarActivity {
    CustomProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_splash);

        progressBar = (CustomProgressBar) findViewById(R.id.progressBar);
        // The finish task has to be set before the animation starts, because setProgress runs it
        // only once progress reaches 1.
        progressBar.setOnFinishTask(new SplashNavigateTask(this)); // переходим, когда анимация закончилась (идет подсчет по заданному значению Progress)
        // The animation starts 2000 ms after onCreate. With the bar's 4000 ms animation duration
        // and the 1000 ms delay in setProgress, navigation comes about 7000 ms after onCreate.
        progressBar.postDelayed(new ProgressAnimateTask(this), 2 * 1000); // запуск анимации после запуска активити
    }
}
