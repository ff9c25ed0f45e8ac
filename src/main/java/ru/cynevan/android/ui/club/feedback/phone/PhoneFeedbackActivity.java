package ru.cynevan.android.ui.club.feedback.phone;

import ru.cynevan.android.ui.club.feedback.BaseFeedbackActivity;

/**
 * PhoneFeedbackActivity.java<br/>
 * Feedback activity implementation for phones
 */
public class PhoneFeedbackActivity extends BaseFeedbackActivity {
}
