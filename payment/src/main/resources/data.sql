-- Reference rows the code names by id. Runs at every start: INSERT IGNORE only.
-- pay_entry = PayEntry.value, pay_type = PayType ordinal (SCAN_PAY 0, MICRO_PAY 1, POS_PAY 2,
-- ALI_PAY_FUND_AUTH 3, INSTALLMENT_PAY 4).

INSERT IGNORE INTO in_pay_channel (id, name, status, create_time) VALUES
    (1, '微信服务商', 1, '2020-01-01 00:00:00'),
    (4, '支付宝服务商', 1, '2020-01-01 00:00:00'),
    (7, '兴业银行', 1, '2020-01-01 00:00:00'),
    (9, '兴业银行直连', 1, '2020-01-01 00:00:00'),
    (13, '拉卡拉聚合', 1, '2020-01-01 00:00:00'),
    (14, '网商银行', 1, '2020-01-01 00:00:00'),
    (15, '乐百分分期', 1, '2020-01-01 00:00:00'),
    (17, '账户支付', 1, '2020-01-01 00:00:00');

INSERT IGNORE INTO in_pay_channel_entry (pay_channel_id, pay_entry, pay_type) VALUES
    (1, 0, 0), (1, 0, 1), (1, 0, 3),
    (4, 1, 0), (4, 1, 1), (4, 1, 3),
    (7, 0, 0), (7, 0, 1), (7, 1, 0), (7, 1, 1),
    (9, 0, 0), (9, 0, 1), (9, 1, 0), (9, 1, 1),
    (13, 0, 0), (13, 0, 1), (13, 1, 0), (13, 1, 1), (13, 5, 0), (13, 5, 1),
    (13, 2, 2), (13, 3, 1), (13, 5, 2),
    (14, 0, 0), (14, 0, 1), (14, 1, 0), (14, 1, 1),
    (15, 4, 4),
    (17, 6, 1);
