package com.brivitra.payment.application.command;

import lombok.Data;

/**
 * 分账－门店操作Command
 */
@Data
public class ProfitStoreCommand {

	/** 编号 **/
	private Long id;

	/** 商户ID **/
	private Long merchantId;
	
	/** 门店ID **/
	private Long storeId;
	
	/** 引导员标识 **/
	private Integer guideFlag;

	/** 引导员提成比例 **/
	private Float guideRatio;

	/** 管理员提成比例 **/
	private Float manageRatio;

	/** 收款人 **/
	private String payee;

	/** 收款人支付宝账号 **/
	private String aliUserId;

	/** 个人微信号 **/
	private String personalWechatId;
}
