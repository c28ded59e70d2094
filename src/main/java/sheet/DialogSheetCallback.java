package sheet;

/** The sheet's callback that belongs to its dialog. */
public final class DialogSheetCallback {
    public final SheetDialog dialog;

    public DialogSheetCallback(SheetDialog dialog) {
        this.dialog = dialog;
    }
}
