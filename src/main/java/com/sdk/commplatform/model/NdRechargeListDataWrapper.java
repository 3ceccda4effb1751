package com.sdk.commplatform.model;

import com.sdk.commplatform.entry.ReChargingRecord;

/** The texts one recharge record shows in its row. */
public class NdRechargeListDataWrapper {
	public String getCount(ReChargingRecord record) {
		return String.valueOf(record.getMoney());
	}

	public String getTime(ReChargingRecord record) {
		return record.getTime();
	}

	public String getDesc(ReChargingRecord record) {
		return record.getType();
	}
}
