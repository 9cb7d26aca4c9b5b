package dialog;

/** The loading indicator of the record screens: app.dialog2.LoadingDialogFragment (ai_dialog_loading). */
public class LoadingDialog extends app.dialog2.LoadingDialogFragment {
}
