package com.pax.poslink;

import com.pax.poslink.base.BaseResponse;
import com.pax.poslink.entity.CardInfo;
import com.pax.poslink.entity.EmvTag;
import com.pax.poslink.entity.FleetCardResponse;
import com.pax.poslink.entity.MultiMerchant;
import com.pax.poslink.entity.Restaurant;
import com.pax.poslink.entity.TransInfo;
import com.pax.poslink.internal.model.ExtDataName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is the entity of PaymentResponse.
 */
public class PaymentResponse extends BaseResponse<PaymentResponse> {

    /**
     * This field is the authorization code.
     */
    public String AuthCode = "";

    /**
     * This field is the approved amount for the transaction. A partial approval will result in the amount being less than the requested amount.
     */
    public String ApprovedAmount = "";

    /**
     * This field is the value returned from the AVS system.
     */
    public String AvsResponse = "";

    /**
     * This field is the bogus account number associated with this transaction.
     */
    public String BogusAccountNum = "";

    /**
     * Identifies the card type being used.
     */
    public String CardType = "";

    /**
     * This field is the value returned from the card issuer's CVV system.
     */
    public String CvResponse = "";

    /**
     * This field is the code returned by the host.
     */
    public String HostCode = "";

    /**
     * This field is the response sent from the host.
     */
    public String HostResponse = "";

    /**
     * This field is the description of the response code.
     */
    public String Message = "";

    /**
     * This field is the reference number of the transaction.
     */
    public String RefNum = "";

    /**
     * This field is the raw response returned from the host.
     */
    public String RawResponse = "";

    /**
     * This field is the remaining balance.
     */
    public String RemainingBalance = "";

    /**
     * This field applies to the cases where only part of the amount requested is approved.
     */
    public String ExtraBalance = "";

    /**
     * This field is the requested amount.
     */
    public String RequestedAmount = "";

    /**
     * This field is the result code of the transaction.
     */
    public String ResultCode = "";

    /**
     * This field is the result message of the transaction.
     */
    public String ResultTxt = "";

    /**
     * This field is the timestamp of the response message.
     */
    public String Timestamp = "";

    /**
     * This field is the full name of the signature file.
     */
    public String SigFileName = "";

    /**
     * It's signature data, same with the signature data of SigFileName response data.
     */
    public String SignData = "";

    /**
     * Transaction Integrity Class.
     */
    public String TransactionIntegrityClass = "";

    /**
     * This field contains information related to VAS(Value Added Services) operation.
     */
    public VASResponseInfo VASResponseInfo = new VASResponseInfo();

    /**
     * This field contains TOR response information.
     */
    public TORResponseInfo TORResponseInfo = new TORResponseInfo();

    /**
     * This field contains additional response data.
     */
    public AddlRspData AddlRspData = new AddlRspData();

    /**
     * This field contains information related to Restaurant(hospitality) operation.
     */
    public Restaurant Restaurant = new Restaurant();

    /**
     * This field contains information related to Multi Merchant operation.
     */
    public MultiMerchant MultiMerchant = new MultiMerchant();

    /**
     * This structure contains information of the card used for the transaction.
     */
    public CardInfo CardInfo = new CardInfo();

    /**
     * This structure contains information of Fleet Card response data.
     */
    public FleetCardResponse FleetCard = new FleetCardResponse();

    /**
     * This structure has all transaction related information.
     */
    public PaymentTransInfo PaymentTransInfo = new PaymentTransInfo();

    /**
     * This structure has EMV related info.
     */
    public PaymentEmvTag PaymentEmvTag = new PaymentEmvTag();

    /**
     * This structure has host credential related info.
     */
    public HostCredentialInfo HostCredentialInfo = new HostCredentialInfo();

    /**
     * Extended data.
     */
    public String ExtData = "";

    /**
     * This field is the gift card type.
     */
    public String GiftCardType = "";

    /**
     * This field is the remaining amount of the transaction.
     */
    public String TransactionRemainingAmount = "";

    /**
     * This field is the debit account type.
     */
    public String DebitAccountType = "";

    /**
     * This field is the detailed description of the host response.
     */
    public String HostDetailedMessage = "";

    /**
     * This field is the gateway transaction ID.
     */
    public String GatewayTransactionID = "";

    /**
     * This field is the retrieval reference number.
     */
    public String RetrievalReferenceNumber = "";

    /**
     * This field is the masked account number.
     */
    public String MaskedPAN = "";

    /**
     * This will indicate any Track 1 Data in the transaction.
     */
    public String Track1Data = "";

    /**
     * This will indicate any Track 2 Data in the transaction.
     */
    public String Track2Data = "";

    /**
     * This will indicate any Track 3 Data in the transaction.
     */
    public String Track3Data = "";

    /**
     * This field is the EDC type.
     */
    public String EDCType = "";

    /**
     * This field is the Payment Service 2000 data.
     */
    public String PaymentService2000 = "";

    /**
     * This field is the authorization response.
     */
    public String AuthorizationResponse = "";

    /**
     * This field is the issuer response code.
     */
    public String IssuerResponseCode = "";

    /**
     * This field is the ECR transaction ID.
     */
    public String ECRTransID = "";

    /**
     * This field is the approved tip amount for the transaction.
     */
    public String ApprovedTipAmount = "";

    /**
     * This field is the approved cash-back amount for the transaction.
     */
    public String ApprovedCashBackAmount = "";

    /**
     * This field is the approved merchant fee for the transaction.
     */
    public String ApprovedMerchantFee = "";

    /**
     * This field is the approved tax amount for the transaction.
     */
    public String ApprovedTaxAmount = "";

    /**
     * Payment Account Reference ID.
     */
    public String PaymentAccountReferenceID = "";

    /**
     * This field is the payload data.
     */
    public String PayloadData = "";

    /**
     * This field is the timestamp of the host transaction.
     */
    public String HostTimeStamp = "";

    /**
     * This field is the account number returned by the host.
     */
    public String HostAccount = "";

    /**
     * Identifies the card type returned by the host.
     */
    public String HostCardType = "";

    /**
     * TaxDetails
     * <p>Determines the details of TaxType, TaxAmount, TaxRate, MerChantTaxID, CustomerTaxID, VATInvoiceNumber and AlternateTaxID.</p>
     */
    public List<TaxDetail> TaxDetails = new ArrayList<>();

    /**
     * DynamicCurrencyConversion
     * <div>The field contains information related to Dynamic Currency Conversion.</div>
     */
    public DynamicCurrencyConversion DynamicCurrencyConversion = new DynamicCurrencyConversion();

    @Override
    protected void unpack(PaymentResponse response) {

    }

    /**
     * @param pathSig     the path of sig file
     * @param picFileName a file name and save to sig folder
     * @param option      The format of the file name
     * @throws IOException
     */
    public int ConvertSigToPic(String pathSig, String picFileName, String option) throws IOException {
        return SignatureConverter.convertSigToPic(pathSig, picFileName, option);
    }

    /**
     * One entry of TaxDetails. Every field starts as "", so an entry not filled by unpack has no
     * null fields.
     */
    public static class TaxDetail {
        public String TaxType = "";
        public String TaxAmount = "";
        public String TaxRate = "";
        public String MerChantTaxID = "";
        public String CustomerTaxID = "";
        public String VATInvoiceNumber = "";
        public String AlternateTaxID = "";

        /**
         * Parses seven comma-separated values; returns null if the count differs.
         */
        public static TaxDetail unpack(String value) {
            // Created before the count check and discarded when the count differs.
            TaxDetail taxDetail = new TaxDetail();
            // A negative split limit keeps trailing empty fields, so a value ending in empty tax
            // fields still has seven items.
            String[] items = value.split(",", -1);
            if (items.length != 7) {
                return null;
            }
            // The positions are fixed: type, amount, rate, merchant tax ID, customer tax ID, VAT
            // invoice number, alternate tax ID.
            taxDetail.TaxType = items[0];
            taxDetail.TaxAmount = items[1];
            taxDetail.TaxRate = items[2];
            taxDetail.MerChantTaxID = items[3];
            taxDetail.CustomerTaxID = items[4];
            taxDetail.VATInvoiceNumber = items[5];
            taxDetail.AlternateTaxID = items[6];
            return taxDetail;
        }
    }

    public static class PaymentEmvTag extends EmvTag {
        /**
         * Application Cryptogram AC
         */
        @ExtDataName("AC")
        public String Ac = "";

        /**
         * Application Interchange Profile AIP
         */
        @ExtDataName("AIP")
        public String Aip = "";

        /**
         * Application Version Number AVN
         */
        @ExtDataName("AVN")
        public String Avn = "";

        /**
         * Issuer Authentication Data IAUTHD
         */
        @ExtDataName("IAUTHD")
        public String IssuerAuthData = "";

        /**
         * CDOL 2
         */
        @ExtDataName("CDOL2")
        public String Cdol2 = "";

        /**
         * HRED
         */
        @ExtDataName("HRED")
        public String Hred = "";

        /**
         * Terminal Action Code - Default TACDEFAULT
         */
        @ExtDataName("TACDEFAULT")
        public String TacDefault = "";

        /**
         * Terminal Action Code - Denial TACDENIAL
         */
        @ExtDataName("TACDENIAL")
        public String TacDenial = "";

        /**
         * Terminal Action Code - Online TACONLINE
         */
        @ExtDataName("TACONLINE")
        public String TacOnline = "";

        /**
         * Issuer Action Code - Default IACDEFAULT
         */
        @ExtDataName("IACDEFAULT")
        public String IacDefault = "";

        /**
         * Issuer Action Code - Denial IACDENIAL
         */
        @ExtDataName("IACDENIAL")
        public String IacDenial = "";

        /**
         * Issuer Action Code - Online IACONLINE
         */
        @ExtDataName("IACONLINE")
        public String IacOnline = "";

        /**
         * Application Usage Control AUC
         */
        @ExtDataName("AUC")
        public String Auc = "";

        /**
         * PAN Sequence Number PANSEQNUM
         */
        @ExtDataName("PANSEQNUM")
        public String PanSeqNum = "";
    }

    public static class PaymentTransInfo extends TransInfo {
        /**
         * The original tip amount
         */
        @ExtDataName("ORIGTIP")
        public String OrigTip = "";

        /**
         * EDC type
         */
        @ExtDataName("EDCTYPE")
        public String EdcType = "";

        /**
         * The first print line.
         */
        @ExtDataName("PRINTLINE1")
        public String PrintLine1 = "";

        /**
         * The second print line.
         */
        @ExtDataName("PRINTLINE2")
        public String PrintLine2 = "";

        /**
         * The third print line.
         */
        @ExtDataName("PRINTLINE3")
        public String PrintLine3 = "";

        /**
         * The fourth print line.
         */
        @ExtDataName("PRINTLINE4")
        public String PrintLine4 = "";

        /**
         * The fifth print line.
         */
        @ExtDataName("PRINTLINE5")
        public String PrintLine5 = "";

        /**
         * eWIC benefit expiration date
         */
        @ExtDataName("EWICBENEFITEXPD")
        public String EwicBenefitExpd = "";

        /**
         * eWIC balance
         */
        @ExtDataName("EWICBALANCE")
        public String EwicBalance = "";

        /**
         * eWIC detail
         */
        @ExtDataName("EWICDETAIL")
        public String EwicDetail = "";

        /**
         * The reversed amount
         */
        @ExtDataName("REVERSEDAMT")
        public String ReverseAmount = "";

        /**
         * The reversal status
         */
        @ExtDataName("REVERSALSTATUSNUM")
        public String ReversalStatus = "";

        /**
         * The token serial number
         */
        @ExtDataName("TOKENSERIALNUMBER")
        public String TokenSerialNum = "";
    }
}
