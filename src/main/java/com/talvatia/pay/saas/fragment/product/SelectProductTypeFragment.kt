/*
 * Shows a centered dialog that lists product groups as chips, with a second row for the children
 * of one chosen parent, and hands the chosen groups to a listener. onViewCreated loads every
 * group, preselects the IDs passed in the arguments, and wires up search, add, cancel and submit.
 * Search text is debounced through a main-thread Handler, which reloads the group list.
 * selectModelSet holds the selection: each chip click edits it, the render and refresh methods
 * read it for check marks, and submit passes it on. In single mode a click replaces the whole set;
 * in multi mode checking a child also checks its parent.
 */
package com.talvatia.pay.saas.fragment.product

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatDialogFragment
import com.talvatia.pay.dialog.utils.KeyboardUtils
import com.talvatia.pay.dialog.utils.ViewHelps
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.databinding.FragmentProductTypeBinding
import com.talvatia.pay.saas.databinding.IncludeSearchProductLayoutBinding
import com.talvatia.pay.saas.dialog.AddTypeDialog
import com.talvatia.pay.saas.dialog.DialogUtils
import com.talvatia.pay.saas.listener.OnTextChangeListener
import com.talvatia.pay.saas.manager.SqliteProductManager
import com.talvatia.pay.saas.model.ProductTypeModel
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ChipViewUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.translate.I18nUtils

/**
 * 选择品类（支持单选/多选）
 */
class SelectProductTypeFragment : AppCompatDialogFragment(), View.OnClickListener {

    companion object {
        const val INTENT_SELECT_LIST = "intent_select_product_type"
        const val INTENT_CAN_CHECK_TYPE = "intent_can_check_type"
        const val INTENT_SINGLE_CHECK = "intent_single_check"

        /**
         * A null selectList leaves its key out of the bundle, so onViewCreated reads null and
         * starts with an empty selection.
         */
        @JvmOverloads
        fun newInstance(
          selectList: ArrayList<Int>? = null,
          canCheck: Boolean = false,
          singleCheck: Boolean = false,
        ): SelectProductTypeFragment {
            val bundle = Bundle().apply {
                selectList?.let { putIntegerArrayList(INTENT_SELECT_LIST, it) }
                putBoolean(INTENT_CAN_CHECK_TYPE, canCheck)
                putBoolean(INTENT_SINGLE_CHECK, singleCheck)
            }
            return SelectProductTypeFragment().apply {
                arguments = bundle
            }
        }
    }

    interface OnComfirmListener {
        fun callback(checkSet: Set<ProductTypeModel>)
    }


    lateinit var binding: FragmentProductTypeBinding
    /**
     * These are the preselected IDs from the arguments, widened from Int to Long so they can be
     * compared with each model's typeId.
     */
    private var selectList: List<Long>? = null  //已选择
    private var canCheck = false
    private var singleCheck = false
    /**
     * This is the single source of truth for what is checked. Chips never keep their own state
     * across redraws; they are re-checked by testing membership in this set.
     */
    private val selectModelSet: MutableSet<ProductTypeModel> = mutableSetOf()
    /**
     * Holds the parent-level groups currently shown. It is replaced by the initial load and by
     * each search, while selectModelSet survives those reloads.
     */
    private val list = mutableListOf<ProductTypeModel>()
    lateinit var searchBinding: IncludeSearchProductLayoutBinding

    var listener: OnComfirmListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val win = dialog?.window
        // The window is sized to 60% of ViewHelps.widthPs and 90% of heightPs, on a transparent
        // background.
        binding = FragmentProductTypeBinding.inflate(inflater)
        searchBinding = binding.inclueSearch
        win?.setBackgroundDrawable(ColorDrawable(0))
        win?.decorView?.setBackgroundColor(0x00000000)
        win?.setLayout(
            (ViewHelps.widthPs * 0.6).toInt(),
            (ViewHelps.heightPs * 0.9).toInt()
        )
        win?.setGravity(Gravity.CENTER)
        //禁止搜索框，500毫秒后再次启用
        searchBinding.searchEt.isEnabled = false
        return binding.root
    }

    /**
     * This is the Message.what tag for debounced searches. Only messages with this tag are queued
     * or removed on this handler.
     */
    private val SEARCH_TYPE = 1

    // 搜索防抖：延迟到达的消息触发分组查询
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SEARCH_TYPE) {
                // A missing or non-String obj falls back to an empty search, which loads the
                // unfiltered list.
                queryProductType(msg.obj as? String ?: "")
            }
        }
    }

    /**
     * Reloads the parent list for the given text and redraws it. The selection is kept, so groups
     * that are still listed come back checked.
     */
    fun queryProductType(txt: String) {
        list.clear()
        list.addAll(
            SqliteProductManager.getInstance().findProductTypesBySearchText(txt, false)
        )

        // A non-empty search shows a plain "no groups" text. An empty search shows the text that
        // asks the user to create or sync data.
        if (!TextUtils.isEmpty(txt)) {
            binding.noDataIv.setNoDataTv(I18nUtils.getString(R.string.mei_you_fen_zu_shu_ju))
        } else {
            binding.noDataIv.setNoDataTv(I18nUtils.getString(R.string.mei_you_fen_zu_dqing_xin_jian_huo_tong_bu_shang_pin_shu_ju))
        }

        renderTypes()

        // 搜索后：二级区域清空，等待用户再次选择父级
        renderSubTypes(null)
    }

    private fun renderTypes() {
        // fillChips gets the count and a factory. Each chip stores its model in tag, because
        // refreshTypeChecked reads the model back from there.
        ChipViewUtils.fillChips(binding.typeFlex, list.size) { index ->
            val model = list[index]

            ChipViewUtils.createChip(requireContext(), model.typeNameMainLanguage).apply {
                isChecked = selectModelSet.contains(model)
                tag = model
                setOnClickListener { onParentChipClick(this, model) }
            }
        }
        binding.noDataIv.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * 仅同步父级选中状态：父级 checkbox 与 selectModelSet 保持一致
     */
    private fun refreshTypeChecked() {
        // This only walks typeFlex. Child chips carry no tag and are redrawn through
        // renderSubTypes instead.
        val count = binding.typeFlex.childCount
        for (i in 0 until count) {
            val chip = binding.typeFlex.getChildAt(i) as? CheckBox ?: continue
            val parent = chip.tag as? ProductTypeModel ?: continue
            chip.isChecked = selectModelSet.contains(parent)
        }
    }

    /**
     * ✅ 父级点击逻辑：
     * - 点选中：保留历史二级，加入父级，并展开该父级二级
     * - 点取消：如果存在已选二级 => 父级保持选中并提示
     *          如果二级都未选 => 父级取消选中
     * - 点父级后：重新渲染该父级二级
     */
    private fun onParentChipClick(chip: CheckBox, model: ProductTypeModel) {
        // 单选
        if (singleCheck) {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state the user asked for.
            val isChecked = chip.isChecked
            selectModelSet.clear()  // 清空所有选中项
            if (isChecked) {
                selectModelSet.add(model)
            }
            // The set now holds at most this model, so this redraw unchecks every other parent
            // chip.
            refreshTypeChecked()

            if (!isChecked) {
                // 取消当前一级选中
                renderSubTypes(null)
            } else {
                renderSubTypes(model)
            }
            return
        }
        // Every path in multi mode ends by showing this parent's children, even when the parent
        // was just unchecked.
        if (chip.isChecked) {
            selectModelSet.add(model)
        } else {
            val subList =
                SqliteProductManager.getInstance().findProductTypesWithSceneTypeIgnoreCount(
                    model.typeId
                )
            // ✅ 取消时不允许“只取消父级留下二级”，因此若存在已选二级则强制父级回勾
            if (subList?.any { selectModelSet.contains(it) } == true) {

                chip.isChecked = true
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_qu_xiao_er_ji_fen_zu_xuan_xiang))
                renderSubTypes(model)
                return
            }
            selectModelSet.remove(model)
        }

        renderSubTypes(model)
    }

    /**
     * 渲染二级
     * - parent == null 或无二级 => 不显示二级
     */
    private fun renderSubTypes(parent: ProductTypeModel?) {
        // Old child chips are always removed first, so each call shows the children of only one
        // parent.
        binding.subFlex.removeAllViews()

        if (parent == null) {
            binding.subTitleTv.visibility = View.GONE
            binding.subFlex.visibility = View.GONE
            return
        }

        val subList =
            SqliteProductManager.getInstance().findProductTypesWithSceneTypeIgnoreCount(parent.typeId)

        if (subList.isNullOrEmpty()) {
            binding.subTitleTv.visibility = View.GONE
            binding.subFlex.visibility = View.GONE
            return
        }

        binding.subTitleTv.text = parent.typeNameMainLanguage
        binding.subTitleTv.visibility = View.VISIBLE
        binding.subFlex.visibility = View.VISIBLE

        subList.forEach { sub ->
            val chip = ChipViewUtils.createChip(requireContext(), sub.typeNameMainLanguage).apply {
                // Child chips get no tag, and their check marks come only from selectModelSet.
                isChecked = selectModelSet.contains(sub)
                setOnClickListener { onSubChipClick(this, parent, sub) }
            }
            binding.subFlex.addView(chip)
        }

    }

    /**
     * ✅ 二级点击逻辑：
     * - 任意二级被选中 => 父级自动勾选
     * - 点完二级后立即刷新父级显示并重绘二级
     *   这样即使取消最后一个二级，父级也不会消失（父级仍在 selectModelSet 中）
     */
    private fun onSubChipClick(chip: CheckBox, parent: ProductTypeModel, sub: ProductTypeModel) {
        // 单选
        if (singleCheck) {
            // In single mode only the child itself is stored and the parent is not added.
            // refreshTypeChecked therefore shows the parent chip unchecked.
            val isChecked = chip.isChecked
            selectModelSet.clear()  // 清空所有选中项
            if (isChecked) {
                selectModelSet.add(sub)
            }
            refreshTypeChecked()
            // The child row is redrawn so any previously checked sibling loses its mark.
            renderSubTypes(parent)
            return
        }

        if (chip.isChecked) {
            selectModelSet.add(sub)
            // Unchecking a child later removes only the child, so the parent stays selected until
            // it is unchecked by itself.
            selectModelSet.add(parent) // ✅ 勾选二级时父级自动勾选
        } else {
            selectModelSet.remove(sub)
        }

        // ✅ 点完二级立即重绘二级
        refreshTypeChecked()
        // The child row is rebuilt from the set rather than by toggling single chips.
        renderSubTypes(parent)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityManager.getInstance().showDialog()
        val selectList = arguments?.getIntegerArrayList(INTENT_SELECT_LIST)
        this@SelectProductTypeFragment.selectList = ArrayList<Long>().apply {
            selectList?.forEach {
                add(it.toLong())
            }
        }

        // These are read here rather than in onCreateView. The selection below depends on them and
        // on the full unfiltered list.
        canCheck = arguments?.getBoolean(INTENT_CAN_CHECK_TYPE, false)!!
        singleCheck = arguments?.getBoolean(INTENT_SINGLE_CHECK, false) ?: false

        if (canCheck) {
            binding.bottomLy.visibility = View.VISIBLE
        } else {
            binding.bottomLy.visibility = View.GONE
        }

        // 初始加载：默认不展开二级
        list.clear()
        list.addAll(
            SqliteProductManager.getInstance().findProductTypesBySearchText("", false)
        )

        selectModelSet.clear()
        if (singleCheck) {
            // 单选
            this@SelectProductTypeFragment.selectList?.firstOrNull()?.let {
                SqliteProductManager.getInstance().findProductType(it)?.let { type ->
                    selectModelSet.add(type)
                }
            }
        } else {
            // In multi mode an ID is preselected only if it matches an entry of the loaded list.
            // Other IDs are not added to the set.
            list.forEach {
                if (this@SelectProductTypeFragment.selectList?.contains(it.typeId) == true) {
                    selectModelSet.add(it)
                }
            }
        }

        renderTypes()
        renderSubTypes(null)

        if (list.isEmpty()) {
            binding.noDataIv.visibility = View.VISIBLE
        } else {
            binding.noDataIv.visibility = View.GONE
        }

        binding.addTypeBtn.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            // Fast repeated taps are ignored before the add dialog opens.
            DialogUtils.showAddTypeDialog(context, object : AddTypeDialog.OnTypeListener {
                override fun typeCallback(typeName: String) {
                    // 清空搜索框并直接刷新分组数据
                    searchBinding.searchEt.setText("")
                    handler.removeMessages(SEARCH_TYPE)
                    queryProductType("")
                }
            })
        }

        searchBinding.searchEt.addTextChangedListener(object : OnTextChangeListener() {
            override fun onTextChange(text: String) {
                var inputStr = text
                if (TextUtils.isEmpty(inputStr)) {
                    searchBinding.searchDeleteIv.visibility = View.INVISIBLE
                    inputStr = ""
                } else {
                    searchBinding.searchDeleteIv.visibility = View.VISIBLE
                }

                // Each keystroke cancels the pending search and queues a new one. The query runs
                // only after 800 ms without typing, for the last text entered.
                handler.removeMessages(SEARCH_TYPE)
                // 防抖 800ms 触发
                val msg: Message = handler.obtainMessage()
                msg.what = SEARCH_TYPE
                msg.obj = inputStr
                handler.sendMessageDelayed(msg, 800)
            }
        })

        searchBinding.searchDeleteIv.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Clearing the text goes through the same text listener, so the full list reloads
            // after the debounce delay.
            searchBinding.searchEt.setText("")
        }
        searchBinding.searchEt.inputType = InputType.TYPE_CLASS_TEXT
        searchBinding.searchEt.setHint(I18nUtils.getString(R.string.qing_shu_ru_fen_zu_ming_cheng))
        binding.cancelBtn.setOnClickListener(this)
        binding.closeIv.setOnClickListener(this)
        binding.submitBtn.setOnClickListener(this)

        ActivityManager.getInstance().dismissDialog()
        KeyboardUtils.hideInput(searchBinding.searchEt, activity)
        // After 500 ms the field loses focus, is enabled again and the keyboard is hidden. This
        // finishes the disabled state set in onCreateView.
        searchBinding.searchEt.postDelayed({
            searchBinding.searchEt.clearFocus()
            searchBinding.searchEt.isEnabled = true
            KeyboardUtils.hideInput(searchBinding.searchEt, activity)
            ActivityManager.getInstance().dismissDialog()
        }, 500)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == binding.cancelBtn.id || id == binding.closeIv.id) {
            dismiss()
        } else if (id == binding.submitBtn.id) {
            // 提交
            submit()
        }
    }

    private fun submit(){
        // The listener gets the same live set object, not a copy, and dismiss follows right after.
        listener?.callback(selectModelSet)
        dismiss()
    }

    override fun dismiss() {
        // The keyboard is hidden before the dialog closes, whether the close comes from cancel,
        // the close icon or submit.
        KeyboardUtils.hideInput(searchBinding.searchEt, activity)
        super.dismiss()
    }

    override fun onDestroyView() {
        // A queued search is dropped here, so no delayed query redraws views after they are torn
        // down.
        handler.removeMessages(SEARCH_TYPE)
        super.onDestroyView()
    }
}
