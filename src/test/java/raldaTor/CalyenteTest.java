/*
 * Tests the Calyente browser window against two temporary local pages, where A links to B. setUp
 * writes both pages, opens Calyente on A and waits until A's text appears. Each test then drives
 * the go field, a hyperlink event or the toolbar, and polls the page document to check what is
 * shown. goFails waits for the error dialog from a failed open and closes it. tearDown disposes
 * the window.
 */
package raldaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pruebas de los trabajos de Calyente con dos paginas locales, A enlaza a B.
 */
public class CalyenteTest
{
	/**
	 * The rule makes a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String a, b;
	private Calyente c;

	@Before
	public void setUp() throws Exception {
		a = page("a.html", "<html><body>Pagina A <a href=\"b.html\">B</a></body></html>");
		b = page("b.html", "<html><body>Pagina B</body></html>");
		c = new Calyente(a);
		shows("Pagina A");
	}

	@After
	public void tearDown() {
		c.dispose();
	}

	private String page(String name, String html) throws Exception {
		File f = tmp.newFile(name);
		Files.writeString(f.toPath(), html);
		// Returns a file: URL string, which is both the start argument and the value getPage is
		// compared to.
		return f.toURI().toURL().toExternalForm();
	}

	// El JEditorPane carga las paginas HTML en su propio hilo: se espera con limite
	// y se lee el documento bajo su candado.
	private void shows(String text) throws InterruptedException {
		// A one-element array, so the lambda can hand the text back.
		String[] t = { "" };
		// Polls up to 100 times, 50 ms apart, so about 5 s, before the assert fails.
		for (int i = 0; i < 100 && !t[0].contains(text); i++) {
			Thread.sleep(50);
			Document doc = c.uiPageFrame.getDocument();
			// render runs the reader under the document's read lock.
			doc.render(() -> {
				try {
					t[0] = doc.getText(0, doc.getLength());
				} catch (BadLocationException e) {
					throw new IllegalStateException(e);
				}
			});
		}
		assertTrue(t[0].contains(text));
	}

	// Escribe en Go un texto que no abre, espera el aviso de error y lo cierra.
	private void goFails(String text) throws Exception {
		c.goField.setText(text);
		// invokeLater keeps the modal error dialog from blocking this thread, which must go on
		// polling for it.
		SwingUtilities.invokeLater(c.goField::postActionEvent);
		JDialog d = null;
		for (int i = 0; i < 100 && d == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					d = (JDialog) w;
		}
		JOptionPane pane = (JOptionPane) d.getContentPane().getComponent(0);
		assertTrue(pane.getMessage().toString().startsWith("Couldn't open " + text));
		SwingUtilities.invokeAndWait(d::dispose);
		// The empty task waits until the events queued by dispose have run.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	public void startShowsTheGivenPage() {
		assertEquals("Calyente 0.1.1", c.getTitle());
		assertEquals(a, c.uiPageFrame.getPage().toExternalForm());
	}

	@Test
	public void goOpensTheTypedUrlAndIgnoresWhatIsNoUrl() throws Exception {
		// An upper-case scheme still opens, and the field is then expected to hold the lower-case
		// URL.
		c.goField.setText(b.replace("file:", "FILE:"));
		c.goField.postActionEvent();
		shows("Pagina B");
		assertEquals(b, c.goField.getText());

		goFails("not a url");
		assertEquals(b, c.uiPageFrame.getPage().toExternalForm());
	}

	@Test
	public void clickedLinkOpensTheLinkedPage() throws Exception {
		// Fires the same ACTIVATED event a click would, with the link resolved against the current
		// page.
		c.uiPageFrame.fireHyperlinkUpdate(new HyperlinkEvent(c.uiPageFrame,
				HyperlinkEvent.EventType.ACTIVATED, new URL(c.uiPageFrame.getPage(), "b.html")));
		shows("Pagina B");
	}

	@Test
	public void backShowsThePreviousPage() throws Exception {
		c.goField.setText(b);
		c.goField.postActionEvent();
		shows("Pagina B");
		// The missing c.html fails in between, yet Back must still lead to A.
		goFails(b.replace("b.html", "c.html"));
		JToolBar bar = (JToolBar) c.getContentPane().getComponent(0);
		((JButton) bar.getComponent(2)).doClick();
		shows("Pagina A");
	}
}
