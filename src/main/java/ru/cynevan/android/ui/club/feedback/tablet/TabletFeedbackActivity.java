package ru.cynevan.android.ui.club.feedback.tablet;

import ru.cynevan.android.ui.club.feedback.phone.PhoneFeedbackActivity;

/**
 * TabletFeedbackActivity<br/>
 * Tablets specific FeedbackActivity. Inherits from PhoneFeedbackActivity because
 * feedback implementation is the same
 */
public class TabletFeedbackActivity extends PhoneFeedbackActivity {
}
