/*
 * Shows the entries of an EditStack as a list of checkable names and turns a tap on a name into a
 * selection on that stack. The adapter registers itself as the stack's listener in its
 * constructor. Each stack change callback is passed on to x, w, B or y with its indexes. Binding
 * reads each node's name and state, so the rows follow whatever state the stack gives its nodes.
 */
package com.fenvaro.lib.photos.editor;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import editstack.EditNode;
import editstack.EditStack;

import res.EditorIds;
import res.LayoutRes;

public class EditorItemAdapter extends RecyclerView.Adapter<EditorItemAdapter.ViewHolder> implements EditStack.Listener {
	private final LayoutInflater inflater;
	private final Resources resources;

	private final EditStack items;

	public EditorItemAdapter(Context context, EditStack items) {
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
		this.items = items;
		// Registering here means the adapter receives stack changes from construction on, with no
		// separate call needed.
		items.addListener(this);
	}

	private void selectItem(int position) {
		// Selection is changed only on the stack; the rows are redrawn only when the stack reports
		// a change through the callbacks below.
		items.select(position);
	}

	private void onItemClicked(int position) {
		selectItem(position);
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Rows are read straight from the stack by position, so getItemCount and this lookup must
		// agree with the stack's current size.
		holder.bindItem(items.get(position));
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(LayoutRes.editItem, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onItemMoved(int index1, int index2) {
		x(index1,index2);
	}

	@Override
	public void onItemRemoved(int index) {
		w(index);
	}

	@Override
	public void onItemRangeInserted(int index, int count) {
		B(index,count);
	}

	@Override
	public void onItemRangeChanged(int index, int count) {
		y(index,count);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private AppCompatCheckedTextView checkedTextView;
		private ImageButton actionButton;
		public ViewHolder(View itemView) {
			super(itemView);
			checkedTextView = itemView.findViewById(EditorIds.editItemName);
			actionButton = itemView.findViewById(EditorIds.editItemAction);
			// Only the name view gets this click listener; the action button has none set here, so
			// its clicks never reach onClick.
			checkedTextView.setOnClickListener(this);
		}

		public void bindItem(EditNode item) {
			checkedTextView.setText(item.getName());
			// State 0 clears the marks, 4 checks the item, 8 selects it
			switch (item.getState()) {
				case 4:
					checkedTextView.setSelected(false);
					checkedTextView.setChecked(true);
					break;
				case 0:
					checkedTextView.setSelected(false);
					checkedTextView.setChecked(false);
					break;
				case 8:
					checkedTextView.setChecked(false);
					checkedTextView.setSelected(true);
					break;
			}
		}

		public void toggleButtonVisibility(int index) {
			// INVISIBLE counts as not visible here, so a button in that state becomes VISIBLE on
			// the next call.
			if (actionButton.getVisibility() == View.VISIBLE) {
				actionButton.setVisibility(View.GONE);
			} else {
				actionButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			int position = t();
			// A holder that is no longer bound to a position returns NO_POSITION; the tap is then
			// ignored instead of selecting a wrong index.
			if (position == RecyclerView.NO_POSITION) return;

			int id = v.getId();
			// The id check keeps selection limited to taps on the name view, even if this listener
			// is later set on other views.
			if (id == EditorIds.editItemName) {
				onItemClicked(position);
			}
		}
	}
}
