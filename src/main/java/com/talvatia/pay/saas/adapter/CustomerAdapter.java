/*
 * Shows a list of customer records in a BaseAdapter-backed list, one row per CustomerModel, with a
 * check mark on the row whose position equals selectIndex. getView inflates a row only when no
 * recycled view is offered; the holder's constructor stores itself as that view's tag, so later
 * calls get it back with getTag and only rebind. Each bind writes the row's model and position
 * into the holder, and update() then fills every field. setList and setSelectIndex both call
 * notifyDataSetChanged, so every visible row is redrawn and the check mark moves.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * Starts at 0, so the first row shows the check mark until setSelectIndex is called.
	 */
	private int selectIndex = 0;
	private List<CustomerModel> mList;
	/**
	 * The list reference is kept, not copied; a null list is allowed and gives zero rows through
	 * getCount.
	 */
	public void setList(List<CustomerModel> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		notifyDataSetChanged();
	}

	public int getSelectIndex() {
		return this.selectIndex;
	}

	/**
	 * The inflater comes from the given context; the same context is later used by the holder to
	 * format string resources.
	 */
	public CustomerAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.mList!=null?this.mList.size():0;
	}

	@Override
	public CustomerModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		CustomerModel model = mList.get(index);
		MyHolderView myHolderView;
		// A null view means the list has nothing to recycle, so a row is inflated and a holder
		// built; otherwise the holder saved in the tag is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.item_customer_layout, null);

			myHolderView = new MyHolderView(view);
			}else{
				myHolderView = (MyHolderView) view.getTag();
			}
		// Position and model are rewritten on every call because a recycled holder still carries
		// the values of the row it showed before.
		myHolderView.model = model;
		myHolderView.index = index;
		myHolderView.update();
		return view;
	}
	/**
	 * Extends RecyclerView.ViewHolder for its itemView field, which findViewById below searches;
	 * here it is only kept as the row view's tag.
	 */
	private class MyHolderView extends RecyclerView.ViewHolder {

		public TextView nameTv,levelTv,cardNoTv,balanceTv,integerTv,couponCountTv,registDateTv,birdayTv,phoneTv,
				addressTv
				;
		CustomerModel model;
		int index =0;
		ImageView logoIv,itemCheckIv;
		public MyHolderView(View view) {
			super(view);
			// Tagging in the constructor is what lets getView's reuse branch cast getTag back to
			// this holder.
			view.setTag(this);
			logoIv = (ImageView)findViewById(R.id.logoIv);
			nameTv = (TextView) findViewById(R.id.nameTv);
			levelTv = (TextView) findViewById(R.id.levelTv);
			birdayTv = (TextView) findViewById(R.id.birdayTv);
			cardNoTv = (TextView) findViewById(R.id.cardNoTv);
			balanceTv = (TextView) findViewById(R.id.balanceTv);
			integerTv = (TextView) findViewById(R.id.integerTv);
			couponCountTv = (TextView) findViewById(R.id.couponCountTv);
			phoneTv = (TextView) findViewById(R.id.phoneTv);
			registDateTv = (TextView) findViewById(R.id.registDateTv);
			addressTv = (TextView) findViewById(R.id.addressTv);
			itemCheckIv = (ImageView) findViewById(R.id.itemCheckIv);
		}
		public void update() {
			GlideHelp.requestManager().load(model.getImgUrl())
			.placeholder(R.mipmap.product_simple_small)
			.dontAnimate().into(logoIv);
			nameTv.setText(model.getShowName());
			// The card_birday format string takes two arguments: the birth value first, then the
			// sex value.
			birdayTv.setText(mContext.getString(R.string.card_birday, new Object[]{model.getUserBirth(), model.getSex()}));
			levelTv.setText(model.getLevelName());
			cardNoTv.setText(model.getPreCardNo());
			balanceTv.setText(StringHelp.formatSymbolMoneyFen(model.getBalance()));
			integerTv.setText(""+model.getTotalPoint());
			registDateTv.setText(model.getRegistTime());
			couponCountTv.setText(mContext.getString(R.string.card_coupon_count,String.valueOf(model.getCouponSum())));
			phoneTv.setText(model.getPhone());
			addressTv.setText(model.getAddress());
			// Only the row whose stored index equals selectIndex shows the check; INVISIBLE keeps
			// the icon's space, so all rows keep the same layout.
			itemCheckIv.setVisibility(selectIndex == index ? View.VISIBLE:View.INVISIBLE);
		}

		public View findViewById(int id) {
			return itemView.findViewById(id);
		}
	}
}
