/*
 * Shows a dialog listing the conversation actions for the long-pressed row and routes the choice
 * to DeleteDialogListener.
 */
package com.seldeza.chinchin.ui.message.layer;

import android.app.AlertDialog;
import android.view.View;

class ConversationLongClickListener
  implements View.OnLongClickListener
{
  /**
   * Row index captured when the row was bound; DeleteDialogListener reads it directly.
   */
  final int position;
  final ConversationListAdapter adapter;

  ConversationLongClickListener(ConversationListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View v) {
    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.getContext());
    builder.setInverseBackgroundForced(true)
      .setAdapter(adapter.createActionsAdapter(), new DeleteDialogListener(this));
    builder.show();
    // Returning true consumes the press, so no regular click follows it.
    return true;
  }
}
