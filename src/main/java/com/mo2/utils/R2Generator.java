/*
 * Generates a Java source file declaring class R2 that mirrors a folder tree. Each subfolder
 * becomes a nested public final class, and each file becomes a String constant holding its path
 * relative to the root, with backslashes turned into forward slashes. main takes four arguments
 * (root folder, output folder, OS word, package name) and calls gen. gen puts the package line, a
 * header Javadoc and the class body into one StringBuilder and writes it as UTF-8. printCode walks
 * the tree recursively, and the small helpers build each text piece, sharing the tab cache; every
 * generated line ends in "\r\n".
 */
package com.mo2.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class R2Generator {
	
	/**
	 * Separator placed between the output folder and R2.java; main uses "\\" only when args[2]
	 * equals "window" exactly, and "/" for any other word.
	 */
	public enum OS{		
		window("\\"), unix("/");
		
		private String pathToken;
		
		private OS(String pathToken){
			this.pathToken = pathToken;
		}
		
		public String getPathToken(){
			return pathToken;
		}
	}
	
	/**
	 * One tab string per depth, built on first request by getIndent and then reused for every
	 * later line at that depth.
	 */
	private static Map<Integer, CharSequence> indentCache = new HashMap<Integer, CharSequence>();
	
	public static void main(String[] args) {
		// The four arguments are read by position, so fewer than four throws
		// ArrayIndexOutOfBoundsException before anything is printed or written.
		String assetsMatrixPath = args[0];
		String genPath = args[1];
		String os = args[2];
		String packageName = args[3];
		
		System.out.println("assetsMatrixPath : "+assetsMatrixPath);
		System.out.println("genPath : "+genPath);
		System.out.println("os : "+os);
		System.out.println("packageName : "+packageName);
		
		// For example, "window" with genPath "C:\gen" writes to "C:\gen\R2.java", while "unix"
		// with "/tmp/gen" writes to "/tmp/gen/R2.java".
		String pathToken = os.equals(OS.window.name()) ? OS.window.getPathToken() : OS.unix.getPathToken();
		gen(assetsMatrixPath, genPath+pathToken+"R2.java", packageName);
		
	}
	
	private R2Generator() {

	}


	/**
	 * Returns false only when creating or writing the output file throws; the exception is printed
	 * and nothing else is reported.
	 */
	public static boolean gen(String assetsMatrixPath, String R2Path, String packageName){

	
		System.out.println("R2Path : "+R2Path);
		
		File matrix = new File(assetsMatrixPath);
		StringBuilder classStr = new StringBuilder();
		StringBuilder innerClassStr = new StringBuilder();

		classStr
			.append(getPackageStr(packageName))
			.append(getNewLine())
			.append(getHeaderComments())
			.append(getClassStr(printCode(matrix, innerClassStr, 0, matrix.getPath().length() + 1)))
			;
		
		try {
			// FileOutputStream replaces any existing R2.java, and the target folder must already
			// exist or the write fails and gen returns false.
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(R2Path)), "UTF8"));
			bw.write(classStr.toString());
			bw.close();

		} catch (Exception e){System.err.println(e); return false;}
		
		return true;
	}


	/**
	 * depth is raised before children are listed, so root entries get one tab inside R2. Each
	 * subfolder is rendered into its own fresh builder, wrapped as a nested class and appended to
	 * the caller's builder. Members keep the order returned by listFiles, which is not sorted.
	 */
	private static CharSequence printCode(File file, StringBuilder sb, int depth, int parentPathLen){
		File[] list = file.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				// ".svn" entries are dropped at every level of the tree, not just at the root.
				return !(name.equals(".svn"));
			}
		});
		depth++;
		for(int i = 0, max = list.length; i < max; i++){
			if(list[i].isDirectory()){
				sb.append(getInnerClassStr(depth, list[i].getName(), printCode(list[i], new StringBuilder(), depth, parentPathLen)));
				// A blank line is added only after nested classes directly inside R2, separating
				// the top-level groups.
				if(depth == 1){
					sb.append(getNewLine());
				}
			}else{
				String fileName = list[i].getName();
				// The name is cut at the first dot, so "bg.day.png" becomes member bg; a name with
				// no dot is used whole. Files in one folder must differ before their first dot.
				if(fileName.contains(".")) fileName = fileName.substring(0, fileName.indexOf("."));
				String path = list[i].getPath();
				path = path.substring(parentPathLen);
				sb.append(getMemberStr(depth, fileName, path));
			}
		}
		return sb;
	}
	
	
	private static CharSequence getPackageStr(String packagePath){
		return "package "+packagePath+"; \r\n";
	}

	private static CharSequence getHeaderComments(){
		StringBuilder comment = new StringBuilder();
		comment
			.append("/** ").append(getNewLine())
			.append(" * <h3>Resource 관리 파일</h3><p/> ").append(getNewLine())
			.append(" * 자동 생성 됨으로 수정할 필요 없다 ").append(getNewLine())
			.append(" * Assets 폴더를 읽어 자동 생성된다 ").append(getNewLine())
			.append(" * <ul id='description'> ").append(getNewLine())
			.append(" * \t\t<li><p></p></li> ").append(getNewLine())
			.append(" * \t\t\t<dd></dd> ").append(getNewLine())
			.append(" * \t\t\t<p></p> ").append(getNewLine())
			.append(" * \t\t<li><p>제작</p></li> ").append(getNewLine())
			.append(" * \t\t\t<dd>r2.author</dd> ").append(getNewLine())
			.append(" * \t\t\t<p></p> ").append(getNewLine())
			.append(" * </ul> ").append(getNewLine())
			.append(" * @date ").append(new SimpleDateFormat("yyMMdd hh:mm").format(new Date())).append(getNewLine())
			.append(" */ ").append(getNewLine());
		return comment;
	}

	private static CharSequence getClassStr(CharSequence contents){
		StringBuilder classStr = 
		new StringBuilder("public class R2 { ").append(getNewLine())
		.append(getIndent(1)).append("//------------------------------------------------------------------------- ").append(getNewLine())
		.append(getIndent(1)).append("// inner class ").append(getNewLine())
		.append(getIndent(1)).append("//------------------------------------------------------------------------- ").append(getNewLine())
		.append(contents).append(" ").append(getNewLine())
		.append("} ").append(getNewLine());
		return classStr;
	}

	private static CharSequence getInnerClassStr(int depth, String className, CharSequence contents){
		StringBuilder classStr = 
		new StringBuilder(getIndent(depth)).append("public final class ").append(className).append("{").append(getNewLine())
		.append(contents)
		.append(getIndent(depth)).append("}").append(getNewLine());
		return classStr;
	}

	/**
	 * File and folder names go into the source unchanged as identifiers, so a name such as
	 * "1-icon" produces code that does not compile.
	 */
	private static CharSequence getMemberStr(int depth, String fileName, String path){
		StringBuilder memberStr = 
		new StringBuilder(getIndent(depth)).append("public static final String ").append(fileName).append(" = ").append('"').append(path.replace("\\", "/")).append('"').append(";").append(getNewLine());
		return memberStr;
	}

	/**
	 * For example, getIndent(3) builds "\t\t\t" on its first call and returns that same cached
	 * object on later calls.
	 */
	private static CharSequence getIndent(int multi){
		if(indentCache.get(multi) == null){
			StringBuilder indents = new StringBuilder();
			for(int i = 0; i < multi; i++){
				indents.append("\t");
			}
			indentCache.put(multi, indents);
		}
		return indentCache.get(multi);
	}
	
	private static String getNewLine(){
		return "\r\n";
	}


}
