/*
 * Maps a file name's ending to a constant by name lookup, so adding a constant is enough to
 * recognise a new ending; unkown catches the rest.
 */
package de.lanritro.x4.server.shared.project.beans;

import com.google.common.base.Enums;
import com.google.common.io.Files;

import java.nio.file.Path;
import java.util.Locale;

/**
 * The known file endings of project files. Each constant is the ending itself, so toString()
 * gives the ending without the dot.
 */
public enum FileType {
	ad, bmp, bpm, calendar, detail, dpr, fa, gif, imprint, jpeg, json, list, masterdetail, nad, pld, png, rep,
	restconfig, stm, svg, task, theme, tiff, tra, translation, txt, wad, wrf, wsinc, xhtml, xml, xsl, unkown;

	/**
	 * @return the type of the lower-cased ending of the file name, unkown for none or an unknown one
	 */
	public static FileType valueOf(Path path) {
		Path fileName = path.getFileName();
		// Root paths have no file name; Guava's extension is the text after the last dot, so
		// "Main.BPM" gives "bpm".
		String ending = fileName == null ? "" : Files.getFileExtension(fileName.toString()).toLowerCase(Locale.ROOT);
		return Enums.getIfPresent(FileType.class, ending).or(unkown);
	}

	/**
	 * @return true for process files
	 */
	public boolean isProcess() {
		return this == bpm || this == wrf;
	}
}
