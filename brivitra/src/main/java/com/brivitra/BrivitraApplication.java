/*
 * Boots the Spring Boot application. Component scanning covers both the com.brivitra and
 * com.brivinia package trees. MyBatis mapper interfaces come from the listed DAL and DAO packages,
 * and also from any interface annotated with @Mapper under the domain and member packages.
 */
package com.brivitra;

import org.apache.ibatis.annotations.Mapper;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the payment back end: every service, query, repository and mapper of the three modules is a bean.
 */
@SpringBootApplication(scanBasePackages = {"com.brivitra", "com.brivinia"})
@MapperScan(basePackages = {"com.brivitra.payment.dal.mapper", "com.brivitra.payment.dao.mapper",
        "com.brivitra.payment.query.**.dal.mapper", "com.brivitra.partner.platform.dao"})
@MapperScan(basePackages = {"com.brivitra.domain", "com.brivitra.member"}, annotationClass = Mapper.class)
public class BrivitraApplication {

    public static void main(String[] args) {
        SpringApplication.run(BrivitraApplication.class, args);
    }
}
