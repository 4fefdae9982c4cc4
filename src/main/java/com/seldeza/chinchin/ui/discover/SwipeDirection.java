package com.seldeza.chinchin.ui.discover;

/**
 * STATE
 * NONE: No direction set
 * LEFT: Active when user dragged his finger to the left
 * RIGHT: Active when user dragged his finger to the right
 */
enum SwipeDirection {
   /**
    * NONE makes DiscoverGuideViewHolder hide its title, subtitle and image.
    */
   NONE, LEFT, RIGHT
}
