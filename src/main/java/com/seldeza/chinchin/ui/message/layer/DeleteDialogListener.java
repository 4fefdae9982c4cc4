/*
 * Turns a tap in the actions dialog into an action by looking up the tapped index in
 * ConversationAction.values(); DELETE removes the long-pressed row.
 */
package com.seldeza.chinchin.ui.message.layer;

import android.content.DialogInterface;

class DeleteDialogListener
  implements DialogInterface.OnClickListener
{
  final ConversationLongClickListener longClickListener;

  DeleteDialogListener(ConversationLongClickListener longClickListener)
  {
    this.longClickListener = longClickListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The index is valid because the dialog's rows are built in the same values() order.
    ConversationAction action = ConversationAction.values()[which];
    switch (action) {
    case DELETE:
      longClickListener.adapter.deleteConversation(longClickListener.position);
      break;
    default:
      break;
    }
  }
}
