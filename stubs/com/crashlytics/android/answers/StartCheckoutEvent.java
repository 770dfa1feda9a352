// Stand-in for Fabric Answers' com.crashlytics.android.answers.StartCheckoutEvent.
package com.crashlytics.android.answers;

public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {
}
