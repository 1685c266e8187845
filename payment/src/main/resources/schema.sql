-- Tables of the payment back end. Runs at every start: CREATE TABLE IF NOT EXISTS only.

-- ---------------------------------------------------------------- merchants, stores, users
CREATE TABLE IF NOT EXISTS agent (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(128) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS merchant (
    id BIGINT NOT NULL AUTO_INCREMENT,
    agent_id BIGINT NULL,
    name VARCHAR(128) NULL,
    flag_id VARCHAR(64) NULL,
    is_disable TINYINT NOT NULL DEFAULT 0,
    contact_name VARCHAR(64) NULL,
    wx_sub_mch_id VARCHAR(64) NULL,
    ali_user_id VARCHAR(64) NULL,
    ali_goods_description VARCHAR(255) NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS store (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NULL,
    store_name VARCHAR(128) NULL,
    store_no VARCHAR(64) NULL,
    store_url VARCHAR(512) NULL,
    goods_description VARCHAR(255) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_store_merchant (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS merchant_user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NULL,
    store_user_id BIGINT NULL,
    username VARCHAR(64) NULL,
    password VARCHAR(128) NULL,
    openid VARCHAR(64) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_merchant_user_openid (openid),
    KEY idx_merchant_user_store_user (store_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS store_user (
    id BIGINT NOT NULL AUTO_INCREMENT,
    store_id BIGINT NULL,
    realname VARCHAR(64) NULL,
    user_type TINYINT NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_store_user_store (store_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS qrcode (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NULL,
    store_id BIGINT NULL,
    store_user_id BIGINT NULL,
    name VARCHAR(128) NULL,
    url VARCHAR(512) NULL,
    status TINYINT NOT NULL DEFAULT 1,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_qrcode_merchant (merchant_id),
    KEY idx_qrcode_store (store_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS audio_qrcode_ref (
    id BIGINT NOT NULL AUTO_INCREMENT,
    qrcode_id BIGINT NOT NULL,
    status TINYINT NOT NULL DEFAULT 1,
    mq_second_topic VARCHAR(128) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_audio_qrcode_ref_qrcode (qrcode_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- pay channels
CREATE TABLE IF NOT EXISTS in_pay_channel (
    id INT NOT NULL,
    name VARCHAR(64) NOT NULL,
    status TINYINT NOT NULL DEFAULT 1,
    create_time DATETIME NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS in_pay_channel_entry (
    id BIGINT NOT NULL AUTO_INCREMENT,
    pay_channel_id INT NOT NULL,
    pay_entry TINYINT NOT NULL,
    pay_type TINYINT NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_pay_channel_entry (pay_channel_id, pay_entry, pay_type),
    KEY idx_pay_channel_entry_entry_type (pay_entry, pay_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS in_pay_merchant_channel (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    pay_channel_id INT NOT NULL,
    is_signed TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_pay_merchant_channel (merchant_id, pay_channel_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS payment_config (
    id BIGINT NOT NULL AUTO_INCREMENT,
    name VARCHAR(64) NULL,
    pay_entry TINYINT NULL,
    pay_channel_id BIGINT NULL,
    status TINYINT NOT NULL DEFAULT 1,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- pay orders and their sides
CREATE TABLE IF NOT EXISTS pay_order (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_number VARCHAR(64) NOT NULL,
    agent_id BIGINT NULL,
    merchant_id BIGINT NULL,
    merchant_user_id BIGINT NULL,
    store_user_id BIGINT NULL,
    store_id BIGINT NULL,
    qrcode_id BIGINT NULL,
    pay_entry TINYINT NULL,
    pay_type TINYINT NULL,
    pay_channel_id BIGINT NULL,
    pay_terminal TINYINT NULL,
    status TINYINT NOT NULL DEFAULT 0,
    amount DECIMAL(12,2) NOT NULL DEFAULT 0,
    platform_discount_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
    merchant_discount_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
    real_pay_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
    goods_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
    goods_description VARCHAR(255) NULL,
    attach VARCHAR(1024) NULL,
    note VARCHAR(255) NULL,
    terminal_num VARCHAR(64) NULL,
    trade_no VARCHAR(64) NULL,
    buyer_id VARCHAR(128) NULL,
    pay_message VARCHAR(512) NULL,
    refund_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
    refund_number INT NOT NULL DEFAULT 0,
    refund_order_number VARCHAR(64) NULL,
    refund_time DATETIME NULL,
    pay_time DATETIME NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_pay_order_number (order_number),
    KEY idx_pay_order_merchant_time (merchant_id, create_time),
    KEY idx_pay_order_store (store_id),
    KEY idx_pay_order_store_user (store_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_refund (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    merchant_id BIGINT NULL,
    store_id BIGINT NULL,
    store_user_id BIGINT NULL,
    refund_order_number VARCHAR(64) NOT NULL,
    refund_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
    status TINYINT NOT NULL DEFAULT 1,
    refund_time DATETIME NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_order_refund_number (refund_order_number),
    KEY idx_order_refund_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_refund_poly (
    order_id BIGINT NOT NULL,
    merchant_id BIGINT NULL,
    order_number VARCHAR(64) NULL,
    refund_order_number VARCHAR(64) NULL,
    refund_amount DECIMAL(12,2) NULL,
    status TINYINT NULL,
    error_msg VARCHAR(512) NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS refund_sync (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NULL,
    order_refund_id BIGINT NULL,
    merchant_id BIGINT NULL,
    refund_order_number VARCHAR(64) NULL,
    refund_amount DECIMAL(12,2) NULL,
    status TINYINT NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_wx_pay (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    appid VARCHAR(64) NULL,
    mch_id VARCHAR(64) NULL,
    sub_mch_id VARCHAR(64) NULL,
    openid VARCHAR(128) NULL,
    is_subscribe VARCHAR(4) NULL,
    sub_is_subscribe VARCHAR(4) NULL,
    trade_type VARCHAR(32) NULL,
    bank_type VARCHAR(32) NULL,
    total_fee INT NULL,
    fee_type VARCHAR(16) NULL,
    cash_fee INT NULL,
    cash_fee_type VARCHAR(16) NULL,
    transaction_id VARCHAR(64) NULL,
    out_trade_no VARCHAR(64) NULL,
    return_msg VARCHAR(255) NULL,
    time_end DATETIME NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_order_wx_pay_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_ali_pay (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    trade_no VARCHAR(64) NULL,
    out_trade_no VARCHAR(64) NULL,
    buyer_logon_id VARCHAR(128) NULL,
    buyer_user_id VARCHAR(64) NULL,
    total_amount DECIMAL(12,2) NULL,
    receipt_amount DECIMAL(12,2) NULL,
    trade_status VARCHAR(32) NULL,
    gmt_payment DATETIME NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_order_ali_pay_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_transaction (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    pay_channel_id BIGINT NULL,
    pay_entry TINYINT NULL,
    type TINYINT NULL,
    status TINYINT NULL,
    amount DECIMAL(12,2) NULL,
    create_time DATETIME NULL,
    end_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_order_transaction_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_pay_third (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    merchant_id BIGINT NULL,
    out_trade_no VARCHAR(64) NOT NULL,
    appid VARCHAR(64) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_order_pay_third_out_trade_no (out_trade_no),
    KEY idx_order_pay_third_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_refund_third (
    id BIGINT NOT NULL AUTO_INCREMENT,
    refund_id BIGINT NOT NULL,
    merchant_id BIGINT NULL,
    out_refund_no VARCHAR(64) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_order_refund_third_refund (refund_id),
    KEY idx_order_refund_third_out_refund_no (out_refund_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_web_socket (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    web_socket_id VARCHAR(128) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_order_web_socket_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_return_back (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    callback_url VARCHAR(1024) NULL,
    status TINYINT NOT NULL DEFAULT 1,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_order_return_back_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS in_order_cash_pay (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NULL,
    merchant_id BIGINT NULL,
    store_id BIGINT NULL,
    store_user_id BIGINT NULL,
    amount DECIMAL(12,2) NULL,
    received_amount DECIMAL(12,2) NULL,
    change_amount DECIMAL(12,2) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- provider configs and signings
CREATE TABLE IF NOT EXISTS alipay_service_provider (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    appid VARCHAR(64) NULL,
    ali_key TEXT NULL,
    public_key TEXT NULL,
    sign_type VARCHAR(16) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_alipay_sp_merchant (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wx_pay_service_provider (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    app_id VARCHAR(64) NULL,
    app_secret VARCHAR(128) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_wx_pay_sp_merchant (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS lakala_merchant_sign (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    pay_channel_id BIGINT NOT NULL,
    customer_app_id VARCHAR(64) NULL,
    mch_id VARCHAR(64) NULL,
    customer_secret VARCHAR(255) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_lakala_merchant_sign (merchant_id, pay_channel_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sign_lkl_poly_merchant (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    merchant_num VARCHAR(64) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_sign_lkl_poly_merchant (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_lbf_poly_pay (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    out_order_num VARCHAR(64) NULL,
    mer_order_no VARCHAR(64) NULL,
    pay_chl_desc VARCHAR(64) NULL,
    trade_no VARCHAR(64) NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_order_lbf_poly_pay_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sign_mybank_merchant (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    merchant_num VARCHAR(64) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_sign_mybank_merchant (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sign_mybank_fee (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    fee_type VARCHAR(32) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_sign_mybank_fee (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sign_mybank_blue_sea_merchant (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    merchant_number VARCHAR(64) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_sign_mybank_blue_sea (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_mybank_pay (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    out_order_num VARCHAR(64) NULL,
    mer_order_no VARCHAR(64) NULL,
    pay_chl_desc VARCHAR(64) NULL,
    fee_amount DECIMAL(12,2) NULL,
    trade_no VARCHAR(64) NULL,
    device_ip VARCHAR(64) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_order_mybank_pay_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sign_wx_auth_merchant (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    sign_status TINYINT NOT NULL DEFAULT 0,
    is_can_pay TINYINT NOT NULL DEFAULT 0,
    contact_mobile VARCHAR(20) NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_sign_wx_auth_merchant (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS in_sign_best_merchant (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    merchant_number VARCHAR(64) NULL,
    merchant_key VARCHAR(255) NULL,
    sign_status TINYINT NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_in_sign_best_merchant (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS in_order_mbestpay (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    order_seq VARCHAR(64) NULL,
    order_req_no VARCHAR(64) NULL,
    merchant_number VARCHAR(64) NULL,
    order_amount DECIMAL(12,2) NULL,
    our_trans_no VARCHAR(64) NULL,
    status TINYINT NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_in_order_mbestpay_order (order_id),
    KEY idx_in_order_mbestpay_seq (order_seq)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS in_order_mbestpay_refund (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_refund_id BIGINT NULL,
    order_id BIGINT NULL,
    refund_req_no VARCHAR(64) NULL,
    old_order_seq VARCHAR(64) NULL,
    refund_amount DECIMAL(12,2) NULL,
    status TINYINT NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_in_order_mbestpay_refund (order_refund_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS in_merchant_application (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NULL,
    appid VARCHAR(64) NOT NULL,
    appsecret VARCHAR(128) NULL,
    status TINYINT NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_in_merchant_application_appid (appid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS in_open_application (
    id BIGINT NOT NULL AUTO_INCREMENT,
    app_id VARCHAR(64) NOT NULL,
    app_key VARCHAR(255) NULL,
    name VARCHAR(128) NULL,
    status TINYINT NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_in_open_application_app_id (app_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- fund authorisation
CREATE TABLE IF NOT EXISTS order_authorization_pay (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NULL,
    out_auth_order_number VARCHAR(64) NULL,
    ali_auth_order_number VARCHAR(64) NULL,
    freeze_amount DECIMAL(12,2) NULL,
    thaw_amount DECIMAL(12,2) NULL,
    freeze_time DATETIME NULL,
    thaw_time DATETIME NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_order_authorization_pay_out_no (out_auth_order_number)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS pay_order_auth_authorization_relation (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    order_authorization_pay_id BIGINT NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_pay_order_auth_relation_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- LBF installment (amounts in fen)
CREATE TABLE IF NOT EXISTS order_lbf_pay (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    order_amount BIGINT NOT NULL DEFAULT 0,
    rate DECIMAL(8,4) NOT NULL DEFAULT 0,
    periods INT NULL,
    status TINYINT NOT NULL DEFAULT 0,
    contracts_state TINYINT NOT NULL DEFAULT 0,
    sum_amount BIGINT NULL,
    remain_amount BIGINT NULL,
    pay_time DATETIME NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_order_lbf_pay_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_lbf_refund (
    id BIGINT NOT NULL AUTO_INCREMENT,
    lbf_pay_id BIGINT NOT NULL,
    order_id BIGINT NULL,
    refund_amount BIGINT NOT NULL DEFAULT 0,
    status TINYINT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_order_lbf_refund_pay (lbf_pay_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- profit sharing
CREATE TABLE IF NOT EXISTS profit_store (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    store_id BIGINT NOT NULL,
    guide_flag INT NULL,
    guide_ratio DECIMAL(8,4) NULL,
    manage_ratio DECIMAL(8,4) NULL,
    payee VARCHAR(64) NULL,
    ali_user_id VARCHAR(64) NULL,
    personal_wechat_id VARCHAR(64) NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_profit_store (merchant_id, store_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS profit_pay_config (
    id BIGINT NOT NULL AUTO_INCREMENT,
    ali_user_id VARCHAR(64) NULL,
    wx_merchant_id VARCHAR(64) NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS profit_settle_config (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    settle_type INT NULL,
    settle_time VARCHAR(32) NULL,
    settle_ment_type INT NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_profit_settle_config_merchant (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS profit_order (
    id BIGINT NOT NULL AUTO_INCREMENT,
    order_id BIGINT NOT NULL,
    merchant_id BIGINT NULL,
    store_id BIGINT NULL,
    transaction_id VARCHAR(64) NULL,
    out_request_no VARCHAR(64) NULL,
    pay_entry TINYINT NULL,
    profit_total_amount DECIMAL(12,2) NULL,
    guide_flag INT NULL,
    guide_ratio DECIMAL(8,4) NULL,
    guide_amount DECIMAL(12,2) NULL,
    guide_name VARCHAR(64) NULL,
    manage_ratio DECIMAL(8,4) NULL,
    manage_amount DECIMAL(12,2) NULL,
    receipts_amount DECIMAL(12,2) NULL,
    profit_status TINYINT NOT NULL DEFAULT 0,
    profit_result VARCHAR(1024) NULL,
    profit_time DATETIME NULL,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_profit_order_order (order_id),
    KEY idx_profit_order_store (merchant_id, store_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS profit_weixin_receiver (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NOT NULL,
    store_id BIGINT NULL,
    type VARCHAR(32) NULL,
    account VARCHAR(64) NULL,
    name VARCHAR(64) NULL,
    relation_type VARCHAR(32) NULL,
    status INT NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_profit_weixin_receiver_merchant (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- members
CREATE TABLE IF NOT EXISTS mbr_member (
    id BIGINT NOT NULL AUTO_INCREMENT,
    merchant_id BIGINT NULL,
    mobile VARCHAR(32) NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mbr_account (
    id BIGINT NOT NULL AUTO_INCREMENT,
    member_id BIGINT NOT NULL,
    available_score INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_mbr_account_member (member_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS mbr_score_stream (
    id BIGINT NOT NULL AUTO_INCREMENT,
    member_id BIGINT NOT NULL,
    order_number VARCHAR(64) NULL,
    type VARCHAR(32) NULL,
    score INT NULL,
    create_time DATETIME NULL,
    PRIMARY KEY (id),
    KEY idx_mbr_score_stream_order (order_number)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
