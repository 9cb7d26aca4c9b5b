package dialog;

/** The confirm/message dialog of the record screens: app.dialog2.MessageDialogFragment (ai_dialog_common). */
public class MessageDialog extends app.dialog2.MessageDialogFragment {
}
