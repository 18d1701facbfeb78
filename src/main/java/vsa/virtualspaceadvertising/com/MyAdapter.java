/*
 * Backs a list view with a list of Result objects. The list is held by reference, so addItem and
 * arrayClear also change the caller's list. getView reuses recycled rows through a ViewHolder kept
 * in each row's tag, fills in the title and subtitle, and shows the video icon only when the
 * result's video value is longer than one character.
 */
package vsa.virtualspaceadvertising.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	ArrayList<Result> mList;

	public MyAdapter(Context context, ArrayList<Result> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public void addItem(Result object) {
		mList.add(object);
	}

	public void arrayClear() {
		mList.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so an item's id changes when items before it are
		// added or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listviewtextfields, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.txtMessage = (TextView) convertView
					.findViewById(R.id.item_subtitle);
			holder.imgVideo = (ImageView) convertView
					.findViewById(R.id.videoLogo);
			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtTitle.setText(mList.get(position).getTitle());
		holder.txtMessage.setText(mList.get(position).getMessage());

		// A video value of length 0 or 1 hides the icon; INVISIBLE rather than GONE keeps its
		// space, so the rows stay aligned.
		if (mList.get(position).getVideo().length() > 1) {
			holder.imgVideo.setVisibility(ImageView.VISIBLE);
		} else {
			holder.imgVideo.setVisibility(ImageView.INVISIBLE);
		}

		// The remaining Result fields are copied onto the holder, so they can be read later from
		// the row's tag.
		holder.image = mList.get(position).getImage();
		holder.webTitle = mList.get(position).getWebTitle();
		holder.webMessage = mList.get(position).getWebMessage();
		holder.hex = mList.get(position).getHex();
		holder.latitude = mList.get(position).getLatitude();
		holder.longitude = mList.get(position).getLongitude();

		return convertView;
	}

	static class ViewHolder {
		TextView txtTitle;
		TextView txtMessage;
		ImageView imgVideo;
		String image;
		String webTitle;
		String webMessage;
		String hex;
		String latitude;
		String longitude;
	}
}
