/*
 * Stand-in for the af-v4 logic engine, which runs named business logic and is not part of
 * this program. It logs the logic's name and params and answers with the text handed under "value".
 */
package com.af.v4.system.common.logic.service;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LogicService {

    private final Logger LOGGER = LoggerFactory.getLogger(LogicService.class);

    public Object run(String logicName, JSONObject params) {
        LOGGER.info("logic [{}] params: {}", logicName, params);
        return params.opt("value");
    }
}
