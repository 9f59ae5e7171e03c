/*
 * Feeds packets built by packet() into UnifiedPosHandler.processPosResponse and checks the
 * PosResult: success, code, message and decoded data. Status 0x9000 is success, and 0x9200 fails
 * with code 9200. The command byte picks how the payload is decoded: a card read (2) into
 * CardInfo, a trade (6) into TradeResult. Messages are compared with the app's string resources,
 * so I18nUtils is initialized with the application before each test.
 */
package com.talvatia.pay.saas.thirdPay.yqsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** The unified POS card terminal's answers: packets decoded into results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifiedPosHandlerTest {

    private Application app;
    /**
     * JUnit makes a new test instance for each test, so each test gets its own handler.
     */
    private final UnifiedPosHandler handler = new UnifiedPosHandler();

    @BeforeClass
    public static void initLog() {
        XLog.init(LogLevel.ALL);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        I18nUtils.init(app);
    }

    @Test
    public void cardReadGivesTheCard() {
        // 17 bytes: card number as an unsigned 4-byte value (0xFFFFFFFF reads as 4294967295),
        // balance in cents (1234 gives 12.34), identity code, rate as a percent (95 gives 95%),
        // and a 5-byte name with its trailing spaces trimmed.
        byte[] payload = ByteBuffer.allocate(17).putInt(0xFFFFFFFF).putInt(1234).putShort((short) 7)
                .putShort((short) 95).put("Lee  ".getBytes(StandardCharsets.UTF_8)).array();

        PosModels.PosResult result = handler.processPosResponse(packet(2, 0x9000, payload));

        assertTrue(result.success);
        assertEquals(app.getString(R.string.huo_qu_ka_pian_cheng_gong), result.message);
        PosModels.CardInfo card = (PosModels.CardInfo) result.data;
        assertEquals("4294967295", card.cardNo);
        assertEquals(12.34, card.balance, 0.0);
        assertEquals("7", card.identityCode);
        assertEquals("95%", card.rate);
        assertEquals("Lee", card.name);
    }

    @Test
    public void tradeResultsOfPaymentAndQuery() {
        // 19 bytes: an unsigned 2-byte serial (0xFFFE gives 65534), card number, then amount and
        // signed balance in cents (500 gives 5.00, -250 gives -2.50), a 2-byte zero and the 3-byte
        // name.
        byte[] payload = ByteBuffer.allocate(19).putShort((short) 0xFFFE).putInt(42).putInt(500).putInt(-250)
                .putShort((short) 0).put("Ann".getBytes(StandardCharsets.UTF_8)).array();

        PosModels.TradeResult paid = (PosModels.TradeResult) handler.processPosResponse(packet(6, 0x9000, payload)).data;
        assertEquals(65534, paid.transSno);
        assertEquals("42", paid.cardNo);
        assertEquals(5.00, paid.amount, 0.0);
        assertEquals(-2.50, paid.balance, 0.0);
        assertEquals("Ann", paid.name);

        // a query (TC 9) carries no data, whatever its length says
        PosModels.PosResult query = handler.processPosResponse(packet(9, 0x9000, payload));
        assertTrue(query.success);
        assertEquals(app.getString(R.string.cha_xun_cheng_gong), query.message);
        assertNull(query.data);
    }

    @Test
    public void failureStatusGivesItsCodeAndMessage() {
        // The code keeps the status in hex, 9200, rather than as its decimal value.
        PosModels.PosResult result = handler.processPosResponse(packet(6, 0x9200, new byte[0]));
        assertFalse(result.success);
        assertEquals("9200", result.code);
        assertEquals(app.getString(R.string.yu_e_bu_zu), result.message);
    }

    @Test
    public void brokenPacketsAndUnknownCommandsAreErrors() {
        byte[] wrongStart = packet(1, 0x9000, new byte[0]);
        // A first byte other than 0xEE here fails with code -1.
        wrongStart[0] = 0x55;
        PosModels.PosResult broken = handler.processPosResponse(wrongStart);
        assertEquals("-1", broken.code);
        assertEquals(app.getString(R.string.xie_yi_jie_xi_yi_chang_b) + app.getString(R.string.qi_shi_biao_zhi_cuo_wu),
                broken.message);
        // a card read without its card data
        assertEquals("-1", handler.processPosResponse(packet(2, 0x9000, new byte[0])).code);

        PosModels.PosResult unknown = handler.processPosResponse(packet(0x30, 0x9000, new byte[0]));
        assertFalse(unknown.success);
        // 0x30 joins the message as its decimal text, 48.
        assertEquals(app.getString(R.string.wei_zhi_de_zhi_ling_lei_xing_b) + 0x30, unknown.message);
    }

    /** Start marker 0xEE, length (payload + 6), sequence, command, two spare bytes, status, payload. */
    private static byte[] packet(int command, int status, byte[] payload) {
        // The length byte counts the six header bytes after it plus the payload, so the packet is
        // 8 + payload bytes long; a payload over 249 bytes would not fit a single length byte.
        return ByteBuffer.allocate(8 + payload.length).put((byte) 0xEE).put((byte) (payload.length + 6))
                .put((byte) 1).put((byte) command).putShort((short) 0).putShort((short) status).put(payload).array();
    }
}
