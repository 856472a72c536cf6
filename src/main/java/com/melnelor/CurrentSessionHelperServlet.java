/*
 * Servlet at /sessionhelper that ends the caller's HTTP session on DELETE and, on GET, writes a
 * request attribute as JSON. GET responds only when the currentUser parameter equals "true" in any
 * letter case, then serializes the currentAction request attribute through printResp.
 */
package com.melnelor;

import com.alibaba.fastjson2.JSON;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@WebServlet("/sessionhelper")
public class CurrentSessionHelperServlet extends HttpServlet {
    Logger logger = LoggerFactory.getLogger(this.getClass());
    private static final long serialVersionUID = -5493806355442658172L;
    private static final String ATTRIBUTE_NAME_CURRENTACTION = "currentAction";
    private static final String ATTRIBUTE_NAME_CURRENT_USER = "currentUser";
    private static final String SHOW_USER_VALUE = "true";
    private static final String SHOW_ALL_ATTRIBUTE = "allAttr";

    void destroyCurrentSession(HttpSession session) {
        if (session != null) {
            session.invalidate();
        }
    }

    @Override
    protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Passing false avoids creating a session just to destroy it; with no session, null comes
        // back and nothing happens.
        HttpSession session = req.getSession(false);
        destroyCurrentSession(session);
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String showUser = req.getParameter(ATTRIBUTE_NAME_CURRENT_USER);
        // The constant comes first, so a missing parameter (null) gives false instead of an
        // exception.
        if (SHOW_USER_VALUE.equalsIgnoreCase(showUser)) {
            Object currentAction = req.getAttribute(ATTRIBUTE_NAME_CURRENTACTION);
            if (currentAction != null) {
                printResp(resp, currentAction);
            }
        }
    }

    void printResp(HttpServletResponse response, Object object) throws IOException {
        if (object != null) {
            // Try-with-resources closes the stream after printing, which ends the response body.
            try (ServletOutputStream output = response.getOutputStream()) {
                output.print(JSON.toJSONString(object));
            }
        }
    }

}
