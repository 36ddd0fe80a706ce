/*
 * Describes a sound used by a presentation: its name, file extension type, an external reference
 * ID and an optional built-in sound ID. Both setSoundData overloads place the sound's bytes in a
 * file named after name inside the session's transient directory and remember that path.
 * resolveInDir builds the path and rejects names that resolve outside that directory. equals
 * compares name, type and built-in ID.
 */
package com.tf.show.doc.media;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Sound {
	
	/** external file reference. **/
	public Integer                refID;
	
	/** for built-in sound. **/
	public Integer                builtInSound;
	
	public String                 name;
	public String                 type = ".wav";
	
	private String		soundDataFilePath;
	private boolean				isImportFile;
	
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Sound)) {
			return false;
		}
		
		Sound otherSnd = (Sound)obj;
		// refID and the stored file path take no part in equality; name must be non-null here, or
		// a NullPointerException is thrown.
		if( name.equals(otherSnd.name) == false){
			return false; 
		}
		if( type.equals(otherSnd.type  ) == false ){
			return false; 
		}
		// Two null built-in IDs count as equal; one null and one set do not.
		if( builtInSound == null && otherSnd.builtInSound != null ){
			return false; 
		}
		if( builtInSound != null && otherSnd.builtInSound == null ){
			return false; 
		}
		if( builtInSound != null && otherSnd.builtInSound != null ){
			if( builtInSound.equals(otherSnd.builtInSound) == false ){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Sound의 디버깅용 문자열을 반환한다.
	 * @return debug string
	 */
	public String toString() {
		// Begins with Object's default class-and-hash text, then appends name, refID and the
		// built-in ID.
		StringBuffer arSb = new StringBuffer(super.toString());
		
		arSb.append(name).append( " / " ).append(refID).append( " / " ).append( "Built-in id : " ).append( this.builtInSound );
		
		return arSb.toString();
	}

	/**
	 * true 면 Import 로 삽입된 파일이다.
	 * @param chk
	 */
	public void setImportFile( boolean chk )
	{
		isImportFile = chk;
	}
	
	/**
	 * 사운드 데이터를 세션의 임시 디렉토리 밑에 파일로 저장한다.
	 * 
	 * @param dSession
	 * @param data
	 */
	public void setSoundData( DocumentSession dSession, byte[] data ) throws IOException {
		
		File soundFile = resolveInDir( String.valueOf( dSession.getTransientDir() ), name );
		
		// The path is recorded before writing, so it stays set even if the write then fails.
		this.soundDataFilePath = soundFile.getPath();
		
		FileOutputStream out = null;
		
		// Failures while opening or writing are printed and swallowed; only the IOException from
		// resolveInDir reaches the caller.
		try
		{
			out = new FileOutputStream( soundFile );
			out.write( data );
		}
		catch( Throwable e )
		{
			e.printStackTrace();
		}
		finally
		{
			IoUtil.close( out );
		}
	}
	
	/**
	 * 사운드 파일을 세션의 임시 디렉토리 밑으로 옮기고, 옮길 수 없으면 복사한다.
	 * 
	 * @param dSession
	 * @param srcSoundFile
	 */
	public void setSoundData( DocumentSession dSession, File srcSoundFile ) throws IOException {
		
		File soundFile = resolveInDir( String.valueOf( dSession.getTransientDir() ), name );
		
		this.soundDataFilePath = soundFile.getPath();
		
		// Moving the source is tried first; if renameTo fails, for example across file systems,
		// the content is copied and the source file stays where it was.
		boolean rename = srcSoundFile.renameTo( soundFile );
		if( rename == false )
		{
			FileInputStream fin = null;
			FileOutputStream out = null;
			try
			{
				fin = new FileInputStream( srcSoundFile );
				out = new FileOutputStream( soundFile );
				IoUtil.copy( fin, out );
			}
			catch( Throwable e )
			{
				e.printStackTrace();
			}
			finally
			{
				IoUtil.close( fin );
				IoUtil.close( out );
			}
		}
	}
	
	private static File resolveInDir( String dir, String fileName ) throws IOException {
		File file = new File( dir + File.separatorChar + fileName );
		// Example: dir /tmp/s with name ../a.wav resolves to /tmp/a.wav, which lacks the /tmp/s/
		// prefix and is rejected; the trailing separator also keeps /tmp/s2/a.wav from passing as
		// inside /tmp/s.
		String basePath = new File( dir + File.separatorChar ).getCanonicalPath();
		if( !basePath.endsWith( File.separator ) )
		{
			basePath += File.separator;
		}
		if( !file.getCanonicalPath().startsWith( basePath ) )
		{
			throw new IOException( "Invalid sound file name: " + fileName );
		}
		return file;
	}
}
