package com.selviro.ai.data.response;

import java.util.List;

// Reply to the charge list: the purchasable licence options.
public class ChargeListResponse extends CommonResponse<List<ChargeInfo>> {
}
