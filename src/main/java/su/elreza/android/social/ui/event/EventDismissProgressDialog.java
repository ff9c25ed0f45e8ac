/*
 * Declares no fields or methods; an instance conveys information only through its class.
 */
package su.elreza.android.social.ui.event;

public class EventDismissProgressDialog {
}
