/*
 * Grid cell for photos that adds nothing to the shared media binding.
 */
package gallery.holders

import android.view.View
import listener.MediaActionListener

class PhotoViewHolder(
    itemView: View,
    mediaHoldListener: MediaActionListener
) : MediaViewHolder(itemView, mediaHoldListener)
