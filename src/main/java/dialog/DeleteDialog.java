package dialog;

/** The record summary screen's delete dialog; the screen declares it and shows it nowhere. */
public class DeleteDialog extends app.dialog2.LoadingDialogFragment {
}
