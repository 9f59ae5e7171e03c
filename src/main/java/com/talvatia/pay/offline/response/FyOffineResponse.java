package com.talvatia.pay.offline.response;

import lombok.Data;

@Data
public class FyOffineResponse {
}
