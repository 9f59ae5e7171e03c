package com.talvatia.pay.offline.response;

/**
 * The answer of the connection test: its success is the whole message.
 */
public class FyOffineResponse {
}
