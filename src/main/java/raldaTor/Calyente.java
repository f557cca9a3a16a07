package raldaTor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;

/**
 * Calyente, un navegador web echo en Java.
 */

public class Calyente extends JFrame
{
	private final String version = "Calyente 0.1.1";
	
	private static String home;
	private final boolean debug = true;

	protected JEditorPane uiPageFrame;
	protected JTextField goField;

	//Historial por navegador
	private static Vector history = new Vector();

	/**
	 * Crea una nueva instancia de Calyente, iniciando el UI 
	 * y abriendo la pagina proporcionada en sURL-
	 */	
	public Calyente(String sURL) 
	{
		setTitle(version);
		//Icono de la ventana
		Toolkit kit = Toolkit.getDefaultToolkit();
		Image icon = kit.getImage(this.getClass().getResource("calyente_logo.gif"));
		setIconImage(icon);
		
		createUI(sURL);
	}

	/**
	 * Metodo inicial para el UI
	 * Utiliza formatos de: Swing. Muestra panel de Navegacion -y Lla que se busca-.	
	 * Todas las paginas que se abren se agregan a un historial - como variable Vector history-.
	 * 
	 **/
	
	protected void createUI(String sURL) {
		// buildUI - Componentes

		// Crear los componentes.
		Container content = getContentPane();
		content.setLayout(new BorderLayout());
		
		JToolBar goBar = new JToolBar();
		goBar.add(new JLabel("Go "));
		goField = new JTextField(sURL, 40);

		//Icono para el boton de regreso.
		Toolkit tk = Toolkit.getDefaultToolkit();
		Icon backIcon = new ImageIcon(tk.getImage(getClass().getResource("back.gif")));
		JButton backButton = new JButton(backIcon);

		goBar.add(goField);
		goBar.add(backButton);
		content.add(goBar, BorderLayout.NORTH);

		uiPageFrame = new JEditorPane();
		uiPageFrame.setEditable(false);

		content.add(new JScrollPane(uiPageFrame), BorderLayout.CENTER);

		if (openURL(sURL))
			addHistory(sURL);
		// Procesar mensajes
		goField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (openURL(ae.getActionCommand()))
					addHistory(ae.getActionCommand());
			}
		});
		
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Sin pagina anterior no hay a donde regresar
				if (history.size() < 2) {
					return;
				}
				// The last history entry is the page on screen, so going back opens the
				// second-to-last entry and then drops the last one. For example, [A, B, C] shows B
				// and leaves [A, B].
				if (openURL((String) history.get(history.size() - 2)))
					delHistory();
			}
		});

		uiPageFrame.addHyperlinkListener(new LinkActivator());
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		pack();
		// Overrides the packed size with half the screen, for example 960x540 on a 1920x1080
		// display.
		setSize((int) d.getWidth() / 2, (int) d.getHeight() / 2);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

	}
	
	/**
	 * Abre una pagina basada en la URL proporcionada y dice si se pudo abrir
	 */
	protected boolean openURL(String sURL) 
	{
		try 
		{
			URL url = new URL(sURL);
			// Conectar en este hilo, para que un error de conexion llegue aqui
			((AbstractDocument) uiPageFrame.getDocument()).setAsynchronousLoadPriority(-1);
			uiPageFrame.setPage(url);
			// On success the field shows the normalized URL rather than the typed text.
			goField.setText(url.toExternalForm());
		} 
		catch (Exception e) 
		{
			String error = "Couldn't open " + sURL + ": " + e;
			System.out.println(error);
			JOptionPane.showMessageDialog(this, error, version, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * sobrira los comandos para reconocer los eventos
	 */
	class LinkActivator implements HyperlinkListener
	{
	    public void hyperlinkUpdate(HyperlinkEvent he) 
	    {
		    	
	        HyperlinkEvent.EventType type = he.getEventType();
	
	        // Only clicks count; hover enter and exit events are ignored.
	        if (type == HyperlinkEvent.EventType.ACTIVATED) {
	            if (openURL(he.getURL().toExternalForm()))
	                addHistory(he.getURL().toExternalForm());
	        }
	    }
	}

	/**
	 * Metodo para main
	 */
	
	public static void main(String[] args) 
	{
		home = "http://www.homepage.example/";
		Calyente f = new Calyente(home);
		f.setVisible(true);
	}
	
	/**
	 * Agregar los links que se van creando luego de buscar en el Historial <code>history</code>.
	 */
	
	private void addHistory(String sURL) {
		
		history.add(sURL);
		System.out.println("added " + sURL);
	}

	/**
	 * Eliminar los últimos links que se van creando luego de buscar advance en el Historial <code>history</code>.
	 */

	private void delHistory() {
		
		// Callers must ensure the history is not empty; the back button only calls this with two
		// or more entries.
		history.removeElementAt(history.size() - 1);
	}

}
