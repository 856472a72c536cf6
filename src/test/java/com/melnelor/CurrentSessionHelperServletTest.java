/*
 * Tests a servlet through Mockito mocks of the request and response. The `get` helper stubs the
 * `currentUser` parameter and `currentAction` attribute, captures the response body as a string,
 * and calls `doGet`. The delete test calls `doDelete` directly.
 */
package com.melnelor;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import java.io.StringWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class CurrentSessionHelperServletTest {
    private final CurrentSessionHelperServlet servlet = new CurrentSessionHelperServlet();
    private final HttpServletRequest req = mock(HttpServletRequest.class);
    private final HttpServletResponse resp = mock(HttpServletResponse.class);

    private String get(String flag, Object action) throws Exception {
        StringWriter out = new StringWriter();
        when(req.getParameter("currentUser")).thenReturn(flag);
        when(req.getAttribute("currentAction")).thenReturn(action);
        // Each byte the servlet writes is passed to the StringWriter as one char, so the returned
        // string matches the body for ASCII output such as JSON.
        when(resp.getOutputStream()).thenReturn(new ServletOutputStream() {
            public void write(int b) { out.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener l) { }
        });
        servlet.doGet(req, resp);
        return out.toString();
    }

    @Test
    public void getWritesCurrentActionAsJson() throws Exception {
        assertEquals("{\"id\":7}", get("TRUE", java.util.Collections.singletonMap("id", 7)));
    }

    @Test
    public void getWritesNothingForOtherFlagOrNoAttribute() throws Exception {
        assertEquals("", get("false", "x"));
        // A matching flag is not enough on its own: a null attribute must also produce an empty
        // body.
        assertEquals("", get("true", null));
    }

    @Test
    public void deleteInvalidatesSessionIfAny() throws Exception {
        HttpSession session = mock(HttpSession.class);
        // The first `getSession(false)` call returns the session and the second returns null, so
        // the second `doDelete` must cope with having no session.
        when(req.getSession(false)).thenReturn(session, (HttpSession) null);
        servlet.doDelete(req, resp);
        servlet.doDelete(req, resp);
        // Plain `verify` expects exactly one `invalidate` call, which comes from the first
        // `doDelete`.
        verify(session).invalidate();
    }
}
