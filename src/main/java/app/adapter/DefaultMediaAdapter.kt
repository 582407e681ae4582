/*
 * Declares a concrete media adapter that passes its inflater, list listener and holder listener
 * straight to MediaAdapter, adding no behaviour of its own.
 */
package app.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.AsyncListDiffer
import com.fenvaro.photos.gallery.data.bean.MediaObject
import listener.MediaActionListener

class DefaultMediaAdapter(
    layoutInflater: LayoutInflater,
    differListener: AsyncListDiffer.ListListener<MediaObject>,
    mediaHolderListener: MediaActionListener
) :
    MediaAdapter(layoutInflater, differListener, mediaHolderListener)
