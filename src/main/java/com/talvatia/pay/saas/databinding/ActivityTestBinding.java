/*
 * Turns the activity_test layout into one object whose final fields hold typed references to its
 * views, so callers reach each widget without repeated lookups. Control enters through either
 * inflate overload, which builds the view tree and passes its root to bind, or through bind
 * directly when the tree already exists. bind searches the root for every required id in one fixed
 * order, keeping the id it is trying in a local, and stops at the first one that is absent. When
 * all are found it casts the root to LinearLayout and calls the private constructor, which only
 * stores the references; when one is absent it throws a NullPointerException naming that id.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.BlurTextView;
import com.talvatia.pay.saas.views.CountryPhoneView;

/**
 * Instances come only from bind, since the constructor is private, and both inflate overloads end
 * in bind, so every binding has passed the same checks. Nothing in this class changes its fields
 * after construction, and it holds only references to views that belong to the inflated tree, so
 * it is useful for as long as that tree is.
 */
public final class ActivityTestBinding implements ViewBinding {
  /**
   * The top view of the tree, kept private and exposed through getRoot. bind fills it by casting
   * the view it was given to LinearLayout, so a tree whose top view is another type fails with
   * ClassCastException, but only after all child lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below follows one pattern: it is final, marked non-null, and set once by
   * the constructor to the view that bind found under an id of the same name, apart from the few
   * snake_case ids noted where they differ. Because bind throws rather than construct with a
   * missing view, code holding a binding can use these fields without null checks.
   */
  @NonNull
  public final Button aclasReadAllHotKeysBtn;

  @NonNull
  public final Button aclasReadAllPluDataBtn;

  @NonNull
  public final Button aclasWritePluBtn;

  @NonNull
  public final Button aliyunGetCode;

  @NonNull
  public final Button aliyunRefreshPage;

  @NonNull
  public final EditText amtChangeTv;

  @NonNull
  public final Button amtConfirm;

  @NonNull
  public final TextView amtResultTv;

  @NonNull
  public final TextView areaCodeTv;

  @NonNull
  public final Button backupOrderBtn;

  /**
   * The three radio buttons and their group are each found by searching the whole tree from the
   * root, not by asking the group for its children. bind checks only that each id exists with the
   * declared type, not that these buttons sit inside barcodeTypeRg.
   */
  @NonNull
  public final RadioButton barcode13Rb;

  @NonNull
  public final RadioButton barcode18Rb;

  @NonNull
  public final RadioButton barcode20Rb;

  /**
   * Held as a RadioGroup so callers can read or set the checked button through it. Its checked
   * state is whatever the layout and later user input leave, since bind sets nothing on any view.
   */
  @NonNull
  public final RadioGroup barcodeTypeRg;

  @NonNull
  public final Button blurHBtn;

  @NonNull
  public final Button blurRandomBtn;

  @NonNull
  public final Button blurSBtn;

  /**
   * Declared with the project's own BlurTextView type, so the lookup in bind casts to that class.
   * A layout that puts a plain TextView under this id passes the null check and then fails with
   * ClassCastException at the assignment.
   */
  @NonNull
  public final BlurTextView blurTextView;

  @NonNull
  public final Button blurVBtn;

  @NonNull
  public final Button btnExportFile;

  @NonNull
  public final Button btnMemoryStorage;

  @NonNull
  public final Button btnSelectFile;

  @NonNull
  public final Button busiModelBtn;

  @NonNull
  public final Button cancelCenterBtn;

  @NonNull
  public final TextView centerIpTv;

  @NonNull
  public final Button changePrintIPBtn;

  @NonNull
  public final Button checkProductCodeBtn;

  @NonNull
  public final TextView checkProductMsgTv;

  @NonNull
  public final Button colsePlateBtn;

  /**
   * Despite its name this is typed Button, as is countryPhoneCash. The CountryPhoneView instance
   * lives in the separate phoneView field under its own id.
   */
  @NonNull
  public final Button countryPhone;

  @NonNull
  public final Button countryPhoneCash;

  @NonNull
  public final Button deskSyncBtn;

  /**
   * Filled from the id dialog_suc, and dialogTest from dialog_test. The field names are camelCase
   * forms of those snake_case ids, so searching the layout for the field name alone will not find
   * them.
   */
  @NonNull
  public final Button dialogSuc;

  @NonNull
  public final Button dialogTest;

  @NonNull
  public final Button emailDialogTestBtn;

  @NonNull
  public final EditText etFileContent;

  @NonNull
  public final Button forPrintbtn;

  @NonNull
  public final Button getProductCheckCodeBtn;

  @NonNull
  public final Button groupCouponGoodBtn;

  /**
   * A LinearLayout inside the tree, distinct from the private root even though both have the same
   * type. bind finds it by id, while the root comes from the cast of the view passed in.
   */
  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final Button labelCloseBtn;

  @NonNull
  public final Button labelOpenBtn;

  @NonNull
  public final Button labelPrintBtn;

  @NonNull
  public final Button labelStatusBtn;

  @NonNull
  public final Button loadTestBtn;

  @NonNull
  public final Button logUploadBtn;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final Button naduBtn;

  @NonNull
  public final Button naduCloseBtn;

  @NonNull
  public final Button networkTestBtn;

  @NonNull
  public final EditText nfcEt;

  @NonNull
  public final Button offlineOrderSaveBtn;

  @NonNull
  public final Button offlineTableSyncBtn;

  @NonNull
  public final Button openPlateBtn;

  /**
   * The one field typed CountryPhoneView. Its lookup casts to that class at the assignment in
   * bind, just as for blurTextView.
   */
  @NonNull
  public final CountryPhoneView phoneView;

  @NonNull
  public final Button pinStopBtn;

  @NonNull
  public final Button pingCleanBtn;

  @NonNull
  public final Button pingContentBtn;

  @NonNull
  public final Button pingStartBtn;

  @NonNull
  public final Button pingUploadBtn;

  @NonNull
  public final CheckBox printBackCb;

  @NonNull
  public final Button printCmdTestBtn;

  @NonNull
  public final Button printDeviceSettingBtn;

  @NonNull
  public final CheckBox printTicketCb;

  @NonNull
  public final EditText productBarcodeEt;

  @NonNull
  public final EditText productCodeEt;

  @NonNull
  public final EditText productCountEt;

  @NonNull
  public final Button productListBtn;

  /**
   * Typed TextView although the name ends like the EditText fields around it, and bind looks it up
   * as TextView. A layout that supplies an EditText here still binds, since EditText extends
   * TextView, but the field exposes only TextView methods.
   */
  @NonNull
  public final TextView productNameEt;

  @NonNull
  public final EditText productTotalAmtEt;

  /**
   * Held as a plain ProgressBar. bind does not set its visibility or progress, so its first state
   * is the one written in the layout.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button pstPayResultTestBtn;

  @NonNull
  public final EditText queryCountEt;

  @NonNull
  public final Button queueTicketPrintBtn;

  @NonNull
  public final Button readPlateBtn;

  @NonNull
  public final Button restartDeviceBtn;

  @NonNull
  public final Button restoreOrderBtn;

  @NonNull
  public final Button restrtServerBtn;

  @NonNull
  public final Button scanServerBtn;

  @NonNull
  public final CheckBox serverStateCb;

  @NonNull
  public final Button speakBtn;

  @NonNull
  public final Button startServerBtn;

  @NonNull
  public final Button stopServerBtn;

  @NonNull
  public final Button syncOrderCountBtn;

  @NonNull
  public final Button syncServerOrderBtn;

  /**
   * Typed Button and filled from the id system_config_tv, so neither the suffix of the name nor
   * the id matches its type. Code that treats it as a text view still works, because Button
   * extends TextView.
   */
  @NonNull
  public final Button systemConfigTv;

  @NonNull
  public final Button templateZzb;

  @NonNull
  public final Button testAICameraBtn;

  @NonNull
  public final Button testAIInitBtn;

  @NonNull
  public final Button testAIMarkBtn;

  @NonNull
  public final Button testAIMatchingBtn;

  @NonNull
  public final Button testAIOnInitBtn;

  @NonNull
  public final Button testAIStudyBtn;

  @NonNull
  public final Button testAIUploadBtn;

  @NonNull
  public final Button testCreateOrderBtn;

  @NonNull
  public final Button testPrintBtn;

  @NonNull
  public final Button testQueryOrderBtn;

  @NonNull
  public final Button ticketPrintBtn;

  @NonNull
  public final Button ticketStatusBtn;

  /**
   * The only ImageView among the fields. Like the rest it is found by id and stored without any
   * change to its image or visibility.
   */
  @NonNull
  public final ImageView timeoutIconIv;

  @NonNull
  public final Button toAreaCodeBtn;

  @NonNull
  public final Button toPluBtn;

  @NonNull
  public final Button writePlateBtn;

  @NonNull
  public final Button writePluBtn;

  /**
   * Takes the root followed by one argument per view, in the same alphabetical order as the fields
   * and as the argument list in bind. Most parameters share the Button type, so if two were
   * swapped here or at the call site the compiler would accept it and the fields would point at
   * the wrong widgets. When a view is added or removed, the field, this parameter list, the
   * assignments and the call in bind must all change in step.
   */
  private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull Button aclasReadAllHotKeysBtn,
      @NonNull Button aclasReadAllPluDataBtn, @NonNull Button aclasWritePluBtn,
      @NonNull Button aliyunGetCode, @NonNull Button aliyunRefreshPage,
      @NonNull EditText amtChangeTv, @NonNull Button amtConfirm, @NonNull TextView amtResultTv,
      @NonNull TextView areaCodeTv, @NonNull Button backupOrderBtn,
      @NonNull RadioButton barcode13Rb, @NonNull RadioButton barcode18Rb,
      @NonNull RadioButton barcode20Rb, @NonNull RadioGroup barcodeTypeRg,
      @NonNull Button blurHBtn, @NonNull Button blurRandomBtn, @NonNull Button blurSBtn,
      @NonNull BlurTextView blurTextView, @NonNull Button blurVBtn, @NonNull Button btnExportFile,
      @NonNull Button btnMemoryStorage, @NonNull Button btnSelectFile, @NonNull Button busiModelBtn,
      @NonNull Button cancelCenterBtn, @NonNull TextView centerIpTv,
      @NonNull Button changePrintIPBtn, @NonNull Button checkProductCodeBtn,
      @NonNull TextView checkProductMsgTv, @NonNull Button colsePlateBtn,
      @NonNull Button countryPhone, @NonNull Button countryPhoneCash, @NonNull Button deskSyncBtn,
      @NonNull Button dialogSuc, @NonNull Button dialogTest, @NonNull Button emailDialogTestBtn,
      @NonNull EditText etFileContent, @NonNull Button forPrintbtn,
      @NonNull Button getProductCheckCodeBtn, @NonNull Button groupCouponGoodBtn,
      @NonNull LinearLayout infoLayout, @NonNull Button labelCloseBtn,
      @NonNull Button labelOpenBtn, @NonNull Button labelPrintBtn, @NonNull Button labelStatusBtn,
      @NonNull Button loadTestBtn, @NonNull Button logUploadBtn, @NonNull TextView msgTv,
      @NonNull Button naduBtn, @NonNull Button naduCloseBtn, @NonNull Button networkTestBtn,
      @NonNull EditText nfcEt, @NonNull Button offlineOrderSaveBtn,
      @NonNull Button offlineTableSyncBtn, @NonNull Button openPlateBtn,
      @NonNull CountryPhoneView phoneView, @NonNull Button pinStopBtn,
      @NonNull Button pingCleanBtn, @NonNull Button pingContentBtn, @NonNull Button pingStartBtn,
      @NonNull Button pingUploadBtn, @NonNull CheckBox printBackCb,
      @NonNull Button printCmdTestBtn, @NonNull Button printDeviceSettingBtn,
      @NonNull CheckBox printTicketCb, @NonNull EditText productBarcodeEt,
      @NonNull EditText productCodeEt, @NonNull EditText productCountEt,
      @NonNull Button productListBtn, @NonNull TextView productNameEt,
      @NonNull EditText productTotalAmtEt, @NonNull ProgressBar progressBar,
      @NonNull Button pstPayResultTestBtn, @NonNull EditText queryCountEt,
      @NonNull Button queueTicketPrintBtn, @NonNull Button readPlateBtn,
      @NonNull Button restartDeviceBtn, @NonNull Button restoreOrderBtn,
      @NonNull Button restrtServerBtn, @NonNull Button scanServerBtn,
      @NonNull CheckBox serverStateCb, @NonNull Button speakBtn, @NonNull Button startServerBtn,
      @NonNull Button stopServerBtn, @NonNull Button syncOrderCountBtn,
      @NonNull Button syncServerOrderBtn, @NonNull Button systemConfigTv,
      @NonNull Button templateZzb, @NonNull Button testAICameraBtn,
      @NonNull Button testAIInitBtn, @NonNull Button testAIMarkBtn,
      @NonNull Button testAIMatchingBtn, @NonNull Button testAIOnInitBtn,
      @NonNull Button testAIStudyBtn, @NonNull Button testAIUploadBtn,
      @NonNull Button testCreateOrderBtn, @NonNull Button testPrintBtn,
      @NonNull Button testQueryOrderBtn, @NonNull Button ticketPrintBtn,
      @NonNull Button ticketStatusBtn, @NonNull ImageView timeoutIconIv,
      @NonNull Button toAreaCodeBtn, @NonNull Button toPluBtn, @NonNull Button writePlateBtn,
      @NonNull Button writePluBtn) {
    // Stored as given, because bind has already cast it to LinearLayout before calling the
    // constructor.
    this.rootView = rootView;
    this.aclasReadAllHotKeysBtn = aclasReadAllHotKeysBtn;
    this.aclasReadAllPluDataBtn = aclasReadAllPluDataBtn;
    this.aclasWritePluBtn = aclasWritePluBtn;
    this.aliyunGetCode = aliyunGetCode;
    this.aliyunRefreshPage = aliyunRefreshPage;
    this.amtChangeTv = amtChangeTv;
    this.amtConfirm = amtConfirm;
    this.amtResultTv = amtResultTv;
    this.areaCodeTv = areaCodeTv;
    this.backupOrderBtn = backupOrderBtn;
    this.barcode13Rb = barcode13Rb;
    this.barcode18Rb = barcode18Rb;
    this.barcode20Rb = barcode20Rb;
    this.barcodeTypeRg = barcodeTypeRg;
    this.blurHBtn = blurHBtn;
    this.blurRandomBtn = blurRandomBtn;
    this.blurSBtn = blurSBtn;
    this.blurTextView = blurTextView;
    this.blurVBtn = blurVBtn;
    this.btnExportFile = btnExportFile;
    this.btnMemoryStorage = btnMemoryStorage;
    this.btnSelectFile = btnSelectFile;
    this.busiModelBtn = busiModelBtn;
    this.cancelCenterBtn = cancelCenterBtn;
    this.centerIpTv = centerIpTv;
    this.changePrintIPBtn = changePrintIPBtn;
    this.checkProductCodeBtn = checkProductCodeBtn;
    this.checkProductMsgTv = checkProductMsgTv;
    this.colsePlateBtn = colsePlateBtn;
    this.countryPhone = countryPhone;
    this.countryPhoneCash = countryPhoneCash;
    this.deskSyncBtn = deskSyncBtn;
    this.dialogSuc = dialogSuc;
    this.dialogTest = dialogTest;
    this.emailDialogTestBtn = emailDialogTestBtn;
    this.etFileContent = etFileContent;
    this.forPrintbtn = forPrintbtn;
    this.getProductCheckCodeBtn = getProductCheckCodeBtn;
    this.groupCouponGoodBtn = groupCouponGoodBtn;
    this.infoLayout = infoLayout;
    this.labelCloseBtn = labelCloseBtn;
    this.labelOpenBtn = labelOpenBtn;
    this.labelPrintBtn = labelPrintBtn;
    this.labelStatusBtn = labelStatusBtn;
    this.loadTestBtn = loadTestBtn;
    this.logUploadBtn = logUploadBtn;
    this.msgTv = msgTv;
    this.naduBtn = naduBtn;
    this.naduCloseBtn = naduCloseBtn;
    this.networkTestBtn = networkTestBtn;
    this.nfcEt = nfcEt;
    this.offlineOrderSaveBtn = offlineOrderSaveBtn;
    this.offlineTableSyncBtn = offlineTableSyncBtn;
    this.openPlateBtn = openPlateBtn;
    this.phoneView = phoneView;
    this.pinStopBtn = pinStopBtn;
    this.pingCleanBtn = pingCleanBtn;
    this.pingContentBtn = pingContentBtn;
    this.pingStartBtn = pingStartBtn;
    this.pingUploadBtn = pingUploadBtn;
    this.printBackCb = printBackCb;
    this.printCmdTestBtn = printCmdTestBtn;
    this.printDeviceSettingBtn = printDeviceSettingBtn;
    this.printTicketCb = printTicketCb;
    this.productBarcodeEt = productBarcodeEt;
    this.productCodeEt = productCodeEt;
    this.productCountEt = productCountEt;
    this.productListBtn = productListBtn;
    this.productNameEt = productNameEt;
    this.productTotalAmtEt = productTotalAmtEt;
    this.progressBar = progressBar;
    this.pstPayResultTestBtn = pstPayResultTestBtn;
    this.queryCountEt = queryCountEt;
    this.queueTicketPrintBtn = queueTicketPrintBtn;
    this.readPlateBtn = readPlateBtn;
    this.restartDeviceBtn = restartDeviceBtn;
    this.restoreOrderBtn = restoreOrderBtn;
    this.restrtServerBtn = restrtServerBtn;
    this.scanServerBtn = scanServerBtn;
    this.serverStateCb = serverStateCb;
    this.speakBtn = speakBtn;
    this.startServerBtn = startServerBtn;
    this.stopServerBtn = stopServerBtn;
    this.syncOrderCountBtn = syncOrderCountBtn;
    this.syncServerOrderBtn = syncServerOrderBtn;
    this.systemConfigTv = systemConfigTv;
    this.templateZzb = templateZzb;
    this.testAICameraBtn = testAICameraBtn;
    this.testAIInitBtn = testAIInitBtn;
    this.testAIMarkBtn = testAIMarkBtn;
    this.testAIMatchingBtn = testAIMatchingBtn;
    this.testAIOnInitBtn = testAIOnInitBtn;
    this.testAIStudyBtn = testAIStudyBtn;
    this.testAIUploadBtn = testAIUploadBtn;
    this.testCreateOrderBtn = testCreateOrderBtn;
    this.testPrintBtn = testPrintBtn;
    this.testQueryOrderBtn = testQueryOrderBtn;
    this.ticketPrintBtn = ticketPrintBtn;
    this.ticketStatusBtn = ticketStatusBtn;
    this.timeoutIconIv = timeoutIconIv;
    this.toAreaCodeBtn = toAreaCodeBtn;
    this.toPluBtn = toPluBtn;
    this.writePlateBtn = writePlateBtn;
    // The last assignment. After it every final field holds a reference, which Java requires of
    // each final field before the constructor returns.
    this.writePluBtn = writePluBtn;
  }

  /**
   * Returns the same LinearLayout on each call, the one handed to bind, which can be passed to
   * setContentView to show the whole tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the tree with no parent and no attachment, by delegating to the three-argument overload
   * with null and false. With no parent the inflater has no container to create LayoutParams for
   * the root from, so the layout attributes on the root element are not turned into params at this
   * step.
   */
  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one call. A parent may be given to shape the root's
   * LayoutParams even when attachToParent is false. When attachToParent is true the caller must
   * supply a non-null parent, because this method then adds the root to it.
   */
  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asks for attachment. With false,
    // LayoutInflater returns the inflated root itself rather than the parent, while still using
    // the parent, if any, to create LayoutParams for it, and bind needs that root rather than the
    // container.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    // Attachment is done by hand after inflation so the view passed on is the layout's own root in
    // both cases. addView keeps the LayoutParams the inflater already set on root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so when attachToParent is true and an id is missing, the
    // exception is thrown while the root is already inside the parent.
    return bind(root);
  }

  /**
   * Walks the given tree for every required id and returns a binding only if each one is found
   * with the expected type. It does not inflate, so it also fits a tree built elsewhere. The view
   * passed in must be the LinearLayout at the top of activity_test, since it is cast to that type
   * at the end.
   */
  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step. It is assigned just before every lookup so that,
    // when a break leaves the block, it still names the view that was missing.
    int id;
    // A labeled block used as a single exit: any null lookup breaks out of it, skipping every
    // later lookup and the constructor call, and control falls to the error path below. The only
    // way to leave the block normally is the return at its end.
    missingId: {
      // Lookups run in alphabetical field order, so a layout missing several ids reports only the
      // first in this order. For example, a tree that lacks both blurTextView and writePluBtn
      // breaks at blurTextView and never tries the rest.
      id = R.id.aclasReadAllHotKeysBtn;
      // findChildViewById searches below rootView for the id and returns null when no view has it.
      // Its result is generic, so the cast to the declared local type happens at this assignment:
      // a view with the right id but a different class throws ClassCastException here instead of
      // breaking to the missing-id path.
      Button aclasReadAllHotKeysBtn = ViewBindings.findChildViewById(rootView, id);
      // A null here means the id is not present below the root. Breaking leaves id set to this
      // view's id for the message built after the block.
      if (aclasReadAllHotKeysBtn == null) {
        break missingId;
      }

      id = R.id.aclasReadAllPluDataBtn;
      Button aclasReadAllPluDataBtn = ViewBindings.findChildViewById(rootView, id);
      if (aclasReadAllPluDataBtn == null) {
        break missingId;
      }

      id = R.id.aclasWritePluBtn;
      Button aclasWritePluBtn = ViewBindings.findChildViewById(rootView, id);
      if (aclasWritePluBtn == null) {
        break missingId;
      }

      id = R.id.aliyunGetCode;
      Button aliyunGetCode = ViewBindings.findChildViewById(rootView, id);
      if (aliyunGetCode == null) {
        break missingId;
      }

      id = R.id.aliyunRefreshPage;
      Button aliyunRefreshPage = ViewBindings.findChildViewById(rootView, id);
      if (aliyunRefreshPage == null) {
        break missingId;
      }

      id = R.id.amtChangeTv;
      EditText amtChangeTv = ViewBindings.findChildViewById(rootView, id);
      if (amtChangeTv == null) {
        break missingId;
      }

      id = R.id.amtConfirm;
      Button amtConfirm = ViewBindings.findChildViewById(rootView, id);
      if (amtConfirm == null) {
        break missingId;
      }

      id = R.id.amtResultTv;
      TextView amtResultTv = ViewBindings.findChildViewById(rootView, id);
      if (amtResultTv == null) {
        break missingId;
      }

      id = R.id.areaCodeTv;
      TextView areaCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (areaCodeTv == null) {
        break missingId;
      }

      id = R.id.backupOrderBtn;
      Button backupOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (backupOrderBtn == null) {
        break missingId;
      }

      id = R.id.barcode13Rb;
      RadioButton barcode13Rb = ViewBindings.findChildViewById(rootView, id);
      if (barcode13Rb == null) {
        break missingId;
      }

      id = R.id.barcode18Rb;
      RadioButton barcode18Rb = ViewBindings.findChildViewById(rootView, id);
      if (barcode18Rb == null) {
        break missingId;
      }

      id = R.id.barcode20Rb;
      RadioButton barcode20Rb = ViewBindings.findChildViewById(rootView, id);
      if (barcode20Rb == null) {
        break missingId;
      }

      // The group is looked up after its three buttons only because of the alphabetical order; no
      // lookup here depends on another having been found first.
      id = R.id.barcodeTypeRg;
      RadioGroup barcodeTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTypeRg == null) {
        break missingId;
      }

      id = R.id.blurHBtn;
      Button blurHBtn = ViewBindings.findChildViewById(rootView, id);
      if (blurHBtn == null) {
        break missingId;
      }

      id = R.id.blurRandomBtn;
      Button blurRandomBtn = ViewBindings.findChildViewById(rootView, id);
      if (blurRandomBtn == null) {
        break missingId;
      }

      id = R.id.blurSBtn;
      Button blurSBtn = ViewBindings.findChildViewById(rootView, id);
      if (blurSBtn == null) {
        break missingId;
      }

      // The same null check as the other lookups, but the cast at this assignment is to
      // BlurTextView, so the view under this id must be that class or a subclass.
      id = R.id.blurTextView;
      BlurTextView blurTextView = ViewBindings.findChildViewById(rootView, id);
      if (blurTextView == null) {
        break missingId;
      }

      id = R.id.blurVBtn;
      Button blurVBtn = ViewBindings.findChildViewById(rootView, id);
      if (blurVBtn == null) {
        break missingId;
      }

      id = R.id.btnExportFile;
      Button btnExportFile = ViewBindings.findChildViewById(rootView, id);
      if (btnExportFile == null) {
        break missingId;
      }

      id = R.id.btnMemoryStorage;
      Button btnMemoryStorage = ViewBindings.findChildViewById(rootView, id);
      if (btnMemoryStorage == null) {
        break missingId;
      }

      id = R.id.btnSelectFile;
      Button btnSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFile == null) {
        break missingId;
      }

      id = R.id.busiModelBtn;
      Button busiModelBtn = ViewBindings.findChildViewById(rootView, id);
      if (busiModelBtn == null) {
        break missingId;
      }

      id = R.id.cancelCenterBtn;
      Button cancelCenterBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelCenterBtn == null) {
        break missingId;
      }

      id = R.id.centerIpTv;
      TextView centerIpTv = ViewBindings.findChildViewById(rootView, id);
      if (centerIpTv == null) {
        break missingId;
      }

      id = R.id.changePrintIPBtn;
      Button changePrintIPBtn = ViewBindings.findChildViewById(rootView, id);
      if (changePrintIPBtn == null) {
        break missingId;
      }

      id = R.id.checkProductCodeBtn;
      Button checkProductCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkProductCodeBtn == null) {
        break missingId;
      }

      id = R.id.checkProductMsgTv;
      TextView checkProductMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (checkProductMsgTv == null) {
        break missingId;
      }

      id = R.id.colsePlateBtn;
      Button colsePlateBtn = ViewBindings.findChildViewById(rootView, id);
      if (colsePlateBtn == null) {
        break missingId;
      }

      id = R.id.countryPhone;
      Button countryPhone = ViewBindings.findChildViewById(rootView, id);
      if (countryPhone == null) {
        break missingId;
      }

      id = R.id.countryPhoneCash;
      Button countryPhoneCash = ViewBindings.findChildViewById(rootView, id);
      if (countryPhoneCash == null) {
        break missingId;
      }

      id = R.id.deskSyncBtn;
      Button deskSyncBtn = ViewBindings.findChildViewById(rootView, id);
      if (deskSyncBtn == null) {
        break missingId;
      }

      // The id here is the snake_case dialog_suc, and that is the entry name the exception would
      // carry if this view were absent.
      id = R.id.dialog_suc;
      Button dialogSuc = ViewBindings.findChildViewById(rootView, id);
      if (dialogSuc == null) {
        break missingId;
      }

      id = R.id.dialog_test;
      Button dialogTest = ViewBindings.findChildViewById(rootView, id);
      if (dialogTest == null) {
        break missingId;
      }

      id = R.id.emailDialogTestBtn;
      Button emailDialogTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (emailDialogTestBtn == null) {
        break missingId;
      }

      id = R.id.etFileContent;
      EditText etFileContent = ViewBindings.findChildViewById(rootView, id);
      if (etFileContent == null) {
        break missingId;
      }

      id = R.id.forPrintbtn;
      Button forPrintbtn = ViewBindings.findChildViewById(rootView, id);
      if (forPrintbtn == null) {
        break missingId;
      }

      id = R.id.getProductCheckCodeBtn;
      Button getProductCheckCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getProductCheckCodeBtn == null) {
        break missingId;
      }

      id = R.id.groupCouponGoodBtn;
      Button groupCouponGoodBtn = ViewBindings.findChildViewById(rootView, id);
      if (groupCouponGoodBtn == null) {
        break missingId;
      }

      // This nested LinearLayout is checked like any other child. It is unrelated to the cast of
      // rootView, which happens only at the constructor call.
      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.labelCloseBtn;
      Button labelCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (labelCloseBtn == null) {
        break missingId;
      }

      id = R.id.labelOpenBtn;
      Button labelOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (labelOpenBtn == null) {
        break missingId;
      }

      id = R.id.labelPrintBtn;
      Button labelPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (labelPrintBtn == null) {
        break missingId;
      }

      id = R.id.labelStatusBtn;
      Button labelStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (labelStatusBtn == null) {
        break missingId;
      }

      id = R.id.loadTestBtn;
      Button loadTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (loadTestBtn == null) {
        break missingId;
      }

      id = R.id.logUploadBtn;
      Button logUploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (logUploadBtn == null) {
        break missingId;
      }

      id = R.id.msgTv;
      TextView msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.naduBtn;
      Button naduBtn = ViewBindings.findChildViewById(rootView, id);
      if (naduBtn == null) {
        break missingId;
      }

      id = R.id.naduCloseBtn;
      Button naduCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (naduCloseBtn == null) {
        break missingId;
      }

      id = R.id.networkTestBtn;
      Button networkTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (networkTestBtn == null) {
        break missingId;
      }

      id = R.id.nfcEt;
      EditText nfcEt = ViewBindings.findChildViewById(rootView, id);
      if (nfcEt == null) {
        break missingId;
      }

      id = R.id.offlineOrderSaveBtn;
      Button offlineOrderSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (offlineOrderSaveBtn == null) {
        break missingId;
      }

      id = R.id.offlineTableSyncBtn;
      Button offlineTableSyncBtn = ViewBindings.findChildViewById(rootView, id);
      if (offlineTableSyncBtn == null) {
        break missingId;
      }

      id = R.id.openPlateBtn;
      Button openPlateBtn = ViewBindings.findChildViewById(rootView, id);
      if (openPlateBtn == null) {
        break missingId;
      }

      id = R.id.phoneView;
      CountryPhoneView phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.pinStopBtn;
      Button pinStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (pinStopBtn == null) {
        break missingId;
      }

      id = R.id.pingCleanBtn;
      Button pingCleanBtn = ViewBindings.findChildViewById(rootView, id);
      if (pingCleanBtn == null) {
        break missingId;
      }

      id = R.id.pingContentBtn;
      Button pingContentBtn = ViewBindings.findChildViewById(rootView, id);
      if (pingContentBtn == null) {
        break missingId;
      }

      id = R.id.pingStartBtn;
      Button pingStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (pingStartBtn == null) {
        break missingId;
      }

      id = R.id.pingUploadBtn;
      Button pingUploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (pingUploadBtn == null) {
        break missingId;
      }

      id = R.id.printBackCb;
      CheckBox printBackCb = ViewBindings.findChildViewById(rootView, id);
      if (printBackCb == null) {
        break missingId;
      }

      id = R.id.printCmdTestBtn;
      Button printCmdTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (printCmdTestBtn == null) {
        break missingId;
      }

      id = R.id.printDeviceSettingBtn;
      Button printDeviceSettingBtn = ViewBindings.findChildViewById(rootView, id);
      if (printDeviceSettingBtn == null) {
        break missingId;
      }

      id = R.id.printTicketCb;
      CheckBox printTicketCb = ViewBindings.findChildViewById(rootView, id);
      if (printTicketCb == null) {
        break missingId;
      }

      id = R.id.productBarcodeEt;
      EditText productBarcodeEt = ViewBindings.findChildViewById(rootView, id);
      if (productBarcodeEt == null) {
        break missingId;
      }

      id = R.id.productCodeEt;
      EditText productCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (productCodeEt == null) {
        break missingId;
      }

      id = R.id.productCountEt;
      EditText productCountEt = ViewBindings.findChildViewById(rootView, id);
      if (productCountEt == null) {
        break missingId;
      }

      id = R.id.productListBtn;
      Button productListBtn = ViewBindings.findChildViewById(rootView, id);
      if (productListBtn == null) {
        break missingId;
      }

      // Looked up as TextView, so any TextView subclass under this id binds without error.
      id = R.id.productNameEt;
      TextView productNameEt = ViewBindings.findChildViewById(rootView, id);
      if (productNameEt == null) {
        break missingId;
      }

      id = R.id.productTotalAmtEt;
      EditText productTotalAmtEt = ViewBindings.findChildViewById(rootView, id);
      if (productTotalAmtEt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pstPayResultTestBtn;
      Button pstPayResultTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (pstPayResultTestBtn == null) {
        break missingId;
      }

      id = R.id.queryCountEt;
      EditText queryCountEt = ViewBindings.findChildViewById(rootView, id);
      if (queryCountEt == null) {
        break missingId;
      }

      id = R.id.queueTicketPrintBtn;
      Button queueTicketPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (queueTicketPrintBtn == null) {
        break missingId;
      }

      id = R.id.readPlateBtn;
      Button readPlateBtn = ViewBindings.findChildViewById(rootView, id);
      if (readPlateBtn == null) {
        break missingId;
      }

      id = R.id.restartDeviceBtn;
      Button restartDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (restartDeviceBtn == null) {
        break missingId;
      }

      id = R.id.restoreOrderBtn;
      Button restoreOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (restoreOrderBtn == null) {
        break missingId;
      }

      id = R.id.restrtServerBtn;
      Button restrtServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (restrtServerBtn == null) {
        break missingId;
      }

      id = R.id.scanServerBtn;
      Button scanServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanServerBtn == null) {
        break missingId;
      }

      id = R.id.serverStateCb;
      CheckBox serverStateCb = ViewBindings.findChildViewById(rootView, id);
      if (serverStateCb == null) {
        break missingId;
      }

      id = R.id.speakBtn;
      Button speakBtn = ViewBindings.findChildViewById(rootView, id);
      if (speakBtn == null) {
        break missingId;
      }

      id = R.id.startServerBtn;
      Button startServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (startServerBtn == null) {
        break missingId;
      }

      id = R.id.stopServerBtn;
      Button stopServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopServerBtn == null) {
        break missingId;
      }

      id = R.id.syncOrderCountBtn;
      Button syncOrderCountBtn = ViewBindings.findChildViewById(rootView, id);
      if (syncOrderCountBtn == null) {
        break missingId;
      }

      id = R.id.syncServerOrderBtn;
      Button syncServerOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (syncServerOrderBtn == null) {
        break missingId;
      }

      // The id system_config_tv must hold a Button or a subclass for the cast at this assignment
      // to pass.
      id = R.id.system_config_tv;
      Button systemConfigTv = ViewBindings.findChildViewById(rootView, id);
      if (systemConfigTv == null) {
        break missingId;
      }

      id = R.id.templateZzb;
      Button templateZzb = ViewBindings.findChildViewById(rootView, id);
      if (templateZzb == null) {
        break missingId;
      }

      id = R.id.testAICameraBtn;
      Button testAICameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (testAICameraBtn == null) {
        break missingId;
      }

      id = R.id.testAIInitBtn;
      Button testAIInitBtn = ViewBindings.findChildViewById(rootView, id);
      if (testAIInitBtn == null) {
        break missingId;
      }

      id = R.id.testAIMarkBtn;
      Button testAIMarkBtn = ViewBindings.findChildViewById(rootView, id);
      if (testAIMarkBtn == null) {
        break missingId;
      }

      id = R.id.testAIMatchingBtn;
      Button testAIMatchingBtn = ViewBindings.findChildViewById(rootView, id);
      if (testAIMatchingBtn == null) {
        break missingId;
      }

      id = R.id.testAIOnInitBtn;
      Button testAIOnInitBtn = ViewBindings.findChildViewById(rootView, id);
      if (testAIOnInitBtn == null) {
        break missingId;
      }

      id = R.id.testAIStudyBtn;
      Button testAIStudyBtn = ViewBindings.findChildViewById(rootView, id);
      if (testAIStudyBtn == null) {
        break missingId;
      }

      id = R.id.testAIUploadBtn;
      Button testAIUploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (testAIUploadBtn == null) {
        break missingId;
      }

      id = R.id.testCreateOrderBtn;
      Button testCreateOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (testCreateOrderBtn == null) {
        break missingId;
      }

      id = R.id.testPrintBtn;
      Button testPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (testPrintBtn == null) {
        break missingId;
      }

      id = R.id.testQueryOrderBtn;
      Button testQueryOrderBtn = ViewBindings.findChildViewById(rootView, id);
      if (testQueryOrderBtn == null) {
        break missingId;
      }

      id = R.id.ticketPrintBtn;
      Button ticketPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (ticketPrintBtn == null) {
        break missingId;
      }

      id = R.id.ticketStatusBtn;
      Button ticketStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatusBtn == null) {
        break missingId;
      }

      id = R.id.timeoutIconIv;
      ImageView timeoutIconIv = ViewBindings.findChildViewById(rootView, id);
      if (timeoutIconIv == null) {
        break missingId;
      }

      id = R.id.toAreaCodeBtn;
      Button toAreaCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (toAreaCodeBtn == null) {
        break missingId;
      }

      id = R.id.toPluBtn;
      Button toPluBtn = ViewBindings.findChildViewById(rootView, id);
      if (toPluBtn == null) {
        break missingId;
      }

      id = R.id.writePlateBtn;
      Button writePlateBtn = ViewBindings.findChildViewById(rootView, id);
      if (writePlateBtn == null) {
        break missingId;
      }

      // The last check. Getting past it means all required views were found, so the block returns
      // instead of breaking.
      id = R.id.writePluBtn;
      Button writePluBtn = ViewBindings.findChildViewById(rootView, id);
      if (writePluBtn == null) {
        break missingId;
      }

      // The cast of rootView runs only now. A wrong root type is therefore reported as
      // ClassCastException only when every child id exists, and when one is missing the
      // NullPointerException below is thrown first.
      return new ActivityTestBinding((LinearLayout) rootView, aclasReadAllHotKeysBtn,
          aclasReadAllPluDataBtn, aclasWritePluBtn, aliyunGetCode, aliyunRefreshPage, amtChangeTv,
          amtConfirm, amtResultTv, areaCodeTv, backupOrderBtn, barcode13Rb, barcode18Rb,
          barcode20Rb, barcodeTypeRg, blurHBtn, blurRandomBtn, blurSBtn, blurTextView, blurVBtn,
          btnExportFile, btnMemoryStorage, btnSelectFile, busiModelBtn, cancelCenterBtn,
          centerIpTv, changePrintIPBtn, checkProductCodeBtn, checkProductMsgTv, colsePlateBtn,
          countryPhone, countryPhoneCash, deskSyncBtn, dialogSuc, dialogTest, emailDialogTestBtn,
          etFileContent, forPrintbtn, getProductCheckCodeBtn, groupCouponGoodBtn, infoLayout,
          labelCloseBtn, labelOpenBtn, labelPrintBtn, labelStatusBtn, loadTestBtn, logUploadBtn,
          msgTv, naduBtn, naduCloseBtn, networkTestBtn, nfcEt, offlineOrderSaveBtn,
          offlineTableSyncBtn, openPlateBtn, phoneView, pinStopBtn, pingCleanBtn, pingContentBtn,
          pingStartBtn, pingUploadBtn, printBackCb, printCmdTestBtn, printDeviceSettingBtn,
          printTicketCb, productBarcodeEt, productCodeEt, productCountEt, productListBtn,
          productNameEt, productTotalAmtEt, progressBar, pstPayResultTestBtn, queryCountEt,
          queueTicketPrintBtn, readPlateBtn, restartDeviceBtn, restoreOrderBtn, restrtServerBtn,
          scanServerBtn, serverStateCb, speakBtn, startServerBtn, stopServerBtn, syncOrderCountBtn,
          syncServerOrderBtn, systemConfigTv, templateZzb, testAICameraBtn, testAIInitBtn,
          testAIMarkBtn, testAIMatchingBtn, testAIOnInitBtn, testAIStudyBtn, testAIUploadBtn,
          testCreateOrderBtn, testPrintBtn, testQueryOrderBtn, ticketPrintBtn, ticketStatusBtn,
          timeoutIconIv, toAreaCodeBtn, toPluBtn, writePlateBtn, writePluBtn);
    }
    // Reached only by a break, so id holds the id of the first missing view in lookup order. This
    // local shares the name missingId with the label, which Java allows because labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full "package:type/entry" form, so a missing writePluBtn reads
    // "Missing required view with ID: com.talvatia.pay.saas:id/writePluBtn". A layout variant that
    // lacks any of these ids fails here, not later with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
