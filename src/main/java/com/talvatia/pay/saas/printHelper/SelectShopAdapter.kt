/*
 * Shows shops grouped under titled headers in an expandable list and marks one shop as selected.
 * setList stores the groups and setShopId stores the chosen shop id; both call
 * notifyDataSetChanged so the list redraws, but assigning selectShopId directly does not redraw.
 * Every group row and child row is inflated anew on each call, and convertView is ignored. The
 * inner Holder is a RecyclerView holder that binds a product type name into a view with the same
 * shopNameTv id.
 */
package com.talvatia.pay.saas.printHelper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.model.ProductTypeModel
import com.talvatia.pay.saas.utils.GlideHelp
import com.talvatia.pay.translate.I18nUtils

class SelectShopAdapter : BaseExpandableListAdapter() {

    private var list: List<ShopGroupModel>? = null
    /**
     * Compared as a string with each child's shopId. When it is null, getChildView falls back to
     * the logged-in user's shopId.
     */
    var selectShopId: String? = null

    fun setList(list: List<ShopGroupModel>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int {
        return list?.size ?: 0
    }

    /**
     * Indexes the list directly, so a groupPosition out of range throws instead of returning 0.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return if (list == null) 0 else list!![groupPosition].groupItemInfoList.size
    }

    override fun getGroup(groupPosition: Int): Any? = list?.get(groupPosition)

    override fun getChild(groupPosition: Int, childPosition: Int): Any? =
        list?.get(groupPosition)?.groupItemInfoList?.get(childPosition)

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * A child's id is its shop id converted to Long, while a group's id is just its position.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        if (list == null) 0L else list!![groupPosition].groupItemInfoList[childPosition].shopId.toLong()

    fun setShopId(shopId: String?) {
        selectShopId = shopId
        notifyDataSetChanged()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * BaseExpandableListAdapter reports empty when getGroupCount is 0, so a list that was never
     * set counts as empty.
     */
    override fun isEmpty(): Boolean {
        return super.isEmpty()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // The inflated layout's root must itself be a TextView, or this cast throws.
        val titleTv = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_shop_group_title, parent, false) as TextView

        list?.get(groupPosition)?.let {
            titleTv.text = it.groupName
        }
        return titleTv
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_sub_shop, parent, false)
        val nameTv = view.findViewById<TextView>(R.id.shopNameTv)
        val nmTv = view.findViewById<TextView>(R.id.shopNmTv)
        val iconIv = view.findViewById<ImageView>(R.id.shopIv)
        val flagIv = view.findViewById<ImageView>(R.id.selectIv)
        val selectCl = view.findViewById<View>(R.id.selectCl)
        // Requires setList to have run first, because a null list throws here.
        val groupItem = list!![groupPosition].groupItemInfoList[childPosition]
        nameTv.text = groupItem.shopName
        // Formats the shop-number text from the string resource, using the shop's id.
        nmTv.text = I18nUtils.getString(R.string.men_dian_hao_byis, groupItem.shopId)

        // The check mark follows selectShopId, or else the logged-in user's shopId, compared as a
        // string. With no user or no shopId, the layout's default state stays.
        LoginCtrl.getInstance().spUserModel?.let {
            val shopId = selectShopId ?: it.shopId
            if (shopId != null) {
                if (shopId == groupItem.shopId.toString()) {
                    flagIv?.visibility = View.VISIBLE
                    selectCl?.isSelected = true
                } else {
                    flagIv?.visibility = View.GONE
                    selectCl?.isSelected = false
                }
            }
        }

        // Shows the placeholder image until the logo loads, then scales the logo to fit inside the
        // view.
        GlideHelp.requestManager()
            .load(groupItem.shopLogo)
            .fitCenter()
            .placeholder(R.mipmap.icon_defaut_pic)
            .into(iconIv)
        return view
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var shopNameTv: TextView = itemView.findViewById(R.id.shopNameTv)

        /**
         * A null model leaves the previous text in place.
         */
        fun setData(typeModel: ProductTypeModel?) {
            if (typeModel == null) return
            shopNameTv.text = typeModel.typeNameMainLanguage
        }
    }
}
