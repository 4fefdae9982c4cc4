/*
 * Lists the long-press actions, each carrying the string resource shown as its row in the actions
 * dialog.
 */
package com.seldeza.chinchin.ui.message.layer;

enum ConversationAction
{
  DELETE(2131230911);

  private int resId;

  private ConversationAction(int resId)
  {
    this.resId = resId;
  }

  public int getResId() {
    return resId;
  }
}
