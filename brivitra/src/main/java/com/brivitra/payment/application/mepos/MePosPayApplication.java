/*
 * Refunds a pay order at a merchant user's request, using the order and user repositories. It
 * checks, in order, that the order exists and can be refunded, that the user exists and belongs to
 * the order's merchant, and that the total refunded stays within the paid amount. Only then does
 * the order record the refund and get saved, so each failed check throws its own exception before
 * any state changes.
 */
package com.brivitra.payment.application.mepos;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.payment.execption.ArgumentFormatWrongException;
import com.brivitra.domain.payment.execption.IllegalAccessErrorException;
import com.brivitra.domain.payment.execption.MerchantUserNotExistsException;
import com.brivitra.domain.payment.execption.PayParameterException;
import com.brivitra.domain.payment.execption.RefundFailedException;
import com.brivitra.domain.payment.orderpay.model.Refund;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.brivitra.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.brivitra.payment.application.command.RefundCommand;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MePosPayApplication {

    @Autowired
    private PayOrderRepository payOrderRepository;

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    /**
     * 退款
     * @param refundCommand 退款请求详情
     * @return 本次退款金额
     * @throws BaseException
     */
    public BigDecimal refund(RefundCommand refundCommand) throws BaseException{

        PayOrder payOrder = payOrderRepository.fromId(refundCommand.getPayOrderId());
        if (payOrder == null){
            throw new PayParameterException("订单信息有误");
        }
        if (!payOrder.isCanRefund()) {
            throw new RefundFailedException("该订单不可退款");
        }
        MerchantUser merchantUser = merchantUserRepository.fromId(refundCommand.getMerchantUserId());
        if (merchantUser == null){
            throw new MerchantUserNotExistsException();
        }
        if (merchantUser.getMerchantId().getId() != payOrder.getMerchantId().getId()){
            throw new IllegalAccessErrorException();
        }
        // The amount already refunded plus this request may equal but not exceed the paid amount:
        // paid 100 and refunded 30 allows a request of 70 (total 100) but rejects 80 (total 110).
        if (payOrder.getRefundment().getRefundAmount().getValue() + refundCommand.getRefundAmount().getValue() > payOrder.getPayment().getAmount().getValue()){
            throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
        }
        Refund refund = payOrder.refund(refundCommand.getRefundAmount());
        // The refund only changes the order held in memory, so this save is what makes the new
        // refunded total count in later checks.
        payOrderRepository.update(payOrder);
        // The amount is converted through its string form into the BigDecimal that is returned.
        return new BigDecimal(refund.getRefundAmount().getValue().toString());
    }
}
