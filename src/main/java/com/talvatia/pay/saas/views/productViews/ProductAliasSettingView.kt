/*
 * Shows two text fields for a goods item's POS alias and kitchen alias, and converts between them
 * and a list of TScteGoodsAlias. initData fills each field from the entry whose aliasType is "01"
 * or "02". getAliasList builds entries back from the trimmed text and leaves out blank fields.
 */
package com.talvatia.pay.saas.views.productViews

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvatia.pay.saas.databinding.ViewProductAliasSettingBinding
import com.talvatia.pay.saas.model.TScteGoodsAlias

class ProductAliasSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private var binding: ViewProductAliasSettingBinding? = null

    companion object {
        private const val MAX_ALIAS_LENGTH = 32
    }

    init {
        orientation = VERTICAL
        // Inflates the layout with this view as the attached parent, so the fields become its
        // children.
        binding = ViewProductAliasSettingBinding.inflate(LayoutInflater.from(context), this, true)
        
        // 设置输入限制
        val lengthFilter = InputFilter.LengthFilter(MAX_ALIAS_LENGTH)
        // Both fields accept at most 32 characters of input.
        binding?.posAliasEt?.filters = arrayOf(lengthFilter)
        binding?.kitchenAliasEt?.filters = arrayOf(InputFilter.LengthFilter(MAX_ALIAS_LENGTH))
    }

    fun initData(aliasList: List<TScteGoodsAlias>?) {
        // A null list, or a type with no matching entry, leaves the field empty.
        binding?.posAliasEt?.setText(getAliasName(aliasList, "01"))
        binding?.kitchenAliasEt?.setText(getAliasName(aliasList, "02"))
    }


    fun getAliasList(): List<TScteGoodsAlias> {
        val aliasList = mutableListOf<TScteGoodsAlias>()
        
        // 获取POS别名
        val posName = binding?.posAliasEt?.text?.toString()?.trim() ?: ""
        // Text that is empty after trimming yields no entry, so the returned list holds zero to
        // two items.
        if (!TextUtils.isEmpty(posName)) {
            aliasList.add(TScteGoodsAlias("01", posName))
        }

        // 获取厨显别名
        val kitchenName = binding?.kitchenAliasEt?.text?.toString()?.trim() ?: ""
        if (!TextUtils.isEmpty(kitchenName)) {
            aliasList.add(TScteGoodsAlias("02", kitchenName))
        }
        
        return aliasList
    }

    fun reset() {
        binding?.posAliasEt?.setText("")
        binding?.kitchenAliasEt?.setText("")
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding?.posAliasEt?.isEnabled = enabled
        binding?.kitchenAliasEt?.isEnabled = enabled
        // Disabled fields are dimmed to 40 percent opacity.
        binding?.posAliasEt?.alpha = if (enabled) 1.0f else 0.4f
        binding?.kitchenAliasEt?.alpha = if (enabled) 1.0f else 0.4f
    }

    private fun getAliasName(aliasList: List<TScteGoodsAlias>?, aliasType: String): String {
        // find returns the first match, so if a type appears twice, only its first alias is shown.
        return aliasList?.find { it.aliasType == aliasType }?.aliasName ?: ""
    }
}
