package dialog;

/** The wait indicator shown (not cancelable) while a summary is made: a loading dialog. */
public class DeleteDialog extends app.dialog2.LoadingDialogFragment {
}
