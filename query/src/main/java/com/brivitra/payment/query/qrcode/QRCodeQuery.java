/*
 * Returns the names and IDs of the QR codes in one store for the merchant that a merchant user
 * belongs to. The repository resolves the merchant user ID to a merchant user, and the mapper is
 * then queried with that user's merchant ID and the store ID.
 */
package com.brivitra.payment.query.qrcode;

import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.payment.execption.MerchantNotExistsException;
import com.brivitra.domain.payment.execption.OtherException;
import com.brivitra.payment.query.qrcode.dal.mapper.QRCodeDalMapper;
import com.brivitra.payment.query.qrcode.dto.QRCodeNameAndIdDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Component@Service
public class QRCodeQuery {

    /**
     * Both collaborators are field-injected by Spring, so they stay null if the class is built
     * with new outside the container.
     */
    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private QRCodeDalMapper qrCodeDalMapper;

    /**
     * 根据商户和门店查询所有二维码名称和id
     * @param storeId 门店ID
     * @param merchantUserId 商户号
     * @return 返回所有二维码名称和id
     */
    public List<QRCodeNameAndIdDTO> searchQrcodeNameAndId(Long merchantUserId, Long storeId){
        // The store ID is checked before any repository call.
        if (storeId == null || "".equals(storeId)){
            throw new OtherException("门店ID不能为空");
        }
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        // The merchant user has to exist; its merchant narrows the query to that merchant's own codes.
        if (merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // The mapper is keyed on the owning merchant's ID rather than the merchant user ID passed
        // in.
        return qrCodeDalMapper.searchQrcodeNameAndId(merchantUser.getMerchantId().getId(), storeId);
    }
}
