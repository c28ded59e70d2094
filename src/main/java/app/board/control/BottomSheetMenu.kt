/*
 * Builds a bottom sheet dialog that holds one full-width button for each labelled action. A tap on
 * a button dismisses the sheet and then runs its action. The secondary constructor resolves the
 * dialog theme from the activity, then fills the dialog from the action list. The primary
 * constructor registers this object as the dialog's insets listener, so each insets change
 * rebuilds the sheet's insets callback.
 */
package app.board.control

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import compat.InsetsListener
import compat.WindowInsetsState
import functions.BoardAction
import org.cyviren.board.R
import org.cyviren.board.ui.MainActivity
import sheet.DialogSheetCallback
import sheet.InsetsCallback
import sheet.SheetDialog
import tuples.Tuple

class BottomSheetMenu(@JvmField val dialog: SheetDialog) : InsetsListener {
  init {
    dialog.insetsListener = this
  }

  constructor(activity: MainActivity, actions: ArrayList<Tuple>) : this(buildDialog(activity)) {
    val content = activity.layoutInflater.inflate(R.layout.board_menu, null) as LinearLayout
    val container = content.findViewById<LinearLayout>(R.id.board_menu_buttons)

    for (entry in actions) {
      // Each tuple must hold a String first and a BoardAction second; any other type throws
      // ClassCastException at these casts.
      val label = entry.first as String
      val action = entry.second as BoardAction
      container.addView(button(activity, label) {
        // The sheet is dismissed before the action runs, so the action executes with the menu
        // already closing.
        dialog.dismiss()
        action.invoke()
      })
    }

    dialog.setContentView(content)
  }


  /** Replaces the sheet behavior's insets callback with one built from the new insets. */
  override fun onApplyInsets(view: View, insets: WindowInsetsState): WindowInsetsState = insets.also {
    // Dropping the previous callback first keeps repeated insets passes from stacking stale
    // callbacks on the behavior.
    dialog.insetsCallback?.let(dialog.behavior.callbacks::remove)
    val callback = InsetsCallback(dialog.sheetView, it)
    dialog.insetsCallback = callback
    callback.applyToWindow(dialog.getWindow())
    val callbacks = dialog.behavior.callbacks
    // The containment check keeps the behavior's list free of duplicate entries for this callback.
    if (!callbacks.contains(dialog.insetsCallback)) {
      callbacks.add(dialog.insetsCallback!!)
    }
  }


  companion object {
    private fun button(activity: MainActivity, label: String, tap: () -> Unit): Button =
      Button(activity).apply {
        text = label
        setOnClickListener { tap() }
        layoutParams = ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
      }

    private fun buildDialog(activity: MainActivity): SheetDialog {
      val themeValue = TypedValue()
      // If the activity theme lacks the attribute, the fixed light bottom-sheet style is used
      // instead.
      val themeResId = if (activity.theme.resolveAttribute(
          R.attr.bottomSheetDialogTheme,
          themeValue,
          true
        )
      ) {
        themeValue.resourceId
      } else {
        R.style.Theme_Design_Light_BottomSheetDialog
      }

      val dialog = SheetDialog(activity, themeResId)
      dialog.cancelable = true

      dialog.cancelOnTouchOutside = true
      dialog.sheetCallback = DialogSheetCallback(dialog)
      // The title feature is requested here, before the secondary constructor calls
      // setContentView.
      dialog.delegate().requestWindowFeature(Window.FEATURE_NO_TITLE)

      val typedArray = dialog.context.theme.obtainStyledAttributes(
        intArrayOf(R.attr.enableEdgeToEdge)
      )
      // A theme without the attribute yields false, so edge-to-edge stays off by default.
      dialog.edgeToEdgeEnabled = typedArray.getBoolean(0, false)
      typedArray.recycle()
      val edgeArray = dialog.context.theme.obtainStyledAttributes(
        intArrayOf(R.attr.enableEdgeToEdge)
      )
      dialog.edgeToEdgeEnabled = edgeArray.getBoolean(0, false)
      edgeArray.recycle()


      return dialog
    }
  }
}
