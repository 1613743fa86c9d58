package com.rx;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;

import com.rx.framework.BeanManager;
import com.rx.framework.jdbc.JdbcManager;

/**
 * One web root and database for the whole test run: a copy of src/main/webapp and an H2 memory database,
 * wired as the program wires them (BeanManager and the Spring files of the web root).
 */
public class TestEnv {
	private static File webRoot;

	/**
	 * Lazy and synchronized: the first caller copies the tree and sets the properties, and every
	 * later caller gets the same directory.
	 */
	public static synchronized File webRoot() {
		if (webRoot == null) {
			try {
				Path target = Files.createTempDirectory("rx-webroot");
				Path source = Paths.get("src/main/webapp");
				try (Stream<Path> files = Files.walk(source)) {
					// Files.walk yields each directory before its contents, so directories always
					// exist before files are copied into them.
					for (Iterator it = files.iterator(); it.hasNext();) {
						Path p = (Path) it.next();
						Path copy = target.resolve(source.relativize(p).toString());
						if (Files.isDirectory(p))
							Files.createDirectories(copy);
						else
							Files.copy(p, copy);
					}
				}
				webRoot = target.toFile();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			// Set after the copy is complete and before BeanManager is first used; CommonUtil
			// reads rx.webroot.
			System.setProperty("rx.webroot", webRoot.getAbsolutePath());
			// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections. INIT loads
			// schema.sql when a connection opens.
			System.setProperty("rx.db.url", "jdbc:h2:mem:rxtest;MODE=DB2;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		}
		return webRoot;
	}

	public static JdbcManager jdbc() {
		// Sets the properties before BeanManager builds its beans.
		webRoot();
		return BeanManager.getJdbcManager();
	}
}
