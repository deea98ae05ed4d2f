/*
 * Copies all data from an InputStream to an OutputStream, or from a Reader to a Writer, through a
 * buffer of the given size, then flushes and closes both ends. Any IOException, whether from
 * copying or closing, is rethrown as a BaseException built from the same AFY_COMMON message, with
 * the original as cause. Once both ends are non-null, the call closes them, so neither can be
 * reused afterwards.
 */
package jp.co.dalroria.framework.util.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import jp.co.dalroria.framework.common.exception.BaseException;
import jp.co.dalroria.framework.common.message.MessageInfo;
import jp.co.dalroria.framework.common.message.MessageManager;
import jp.co.dalroria.framework.common.message.MessageManagerFactory;

/**
 * ストリーム、リーダ、ライタ関連の処理を提供している。
 */
public final class StreamUtil {

	/**
	 * 不要なインスタンス生成を抑止します。
	 */
	private StreamUtil(){
		
	}
	
	/**
	 * 入力ストリームから出力ストリームにデータを出力する際に
	 * 指定された大きさの一時的なbyte配列を使用して、入力ストリーム
	 * から読み込み出力ストリームに書き出します。
	 * 処理後は両方のストリームを閉じます。
	 * @param is 入力ストリーム
	 * @param os 出力ストリーム
	 * @param bufsize 一時byte配列の大きさ
	 * @exception BaseException 入出力エラーがあった場合
	 */
	public static void writeTo(InputStream is, 
			OutputStream os, 
			int bufsize) 
	throws BaseException
	{
		// If either end is null, nothing is read, written or closed, so a non-null partner stays
		// open for the caller.
		if (is == null || os == null)
			return;
		else
		{
			// bufsize must be at least 1; a negative value throws NegativeArraySizeException here.
			byte[] buffer = new byte[bufsize];
			try{
				int size = -1;
				// read may fill only part of the buffer, so exactly size bytes are written each
				// pass; e.g. 10,000 bytes with bufsize 4096 are written as 4096, 4096 and 1808.
				while((size = is.read(buffer)) != -1)
				{
					os.write(buffer, 0, size);
				}
				// The flush comes before the finally block closes the streams, so buffered output
				// is pushed out on the success path.
				os.flush();
			}
			catch(IOException e)
			{
				MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo mi = manager.getMessageInfo("0019E", null);
				throw new BaseException(mi, e);
			}
			finally{
				// Runs whether copying succeeded or failed, closing input before output; a failure
				// while closing either is also wrapped as BaseException.
				if (is != null)
				{
					try {
						is.close();
					} catch (IOException e) {
						MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
						MessageInfo mi = manager.getMessageInfo("0019E", null);
						throw new BaseException(mi, e);
					}
				}
				if (os != null)
				{
					try {
						os.close();
					} catch (IOException e) {
						MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
						MessageInfo mi = manager.getMessageInfo("0019E", null);
						throw new BaseException(mi, e);
					}
				}
			}
		}
	}
	

	/**
	 * 入力リーダから出力ライタにデータを出力する際に
	 * 指定された大きさの一時的なchar配列を使用して、入力リーダから読み込み
	 * 出力ライタに書き出します。
	 * 処理後はリーダとライタを閉じます。
	 * @param r 入力リーダ
	 * @param w 出力ライタ
	 * @param bufsize 一時char配列の大きさ
	 * @exception BaseException 入出力エラーがあった場合
	 */
	public static void writeTo(Reader r, Writer w, int bufsize) throws BaseException
	{
		// Same contract as the byte version, but counts are in chars; with a null argument,
		// nothing is closed.
		if (r == null || w == null)
			return;
		else{
			char[] buffer = new char[bufsize];
			try{
				int size = -1;
				// e.g. 5,000 chars with bufsize 2048 are written as 2048, 2048 and 904.
				while((size = r.read(buffer)) != -1)
				{
					w.write(buffer,0,size);
				}
				w.flush();
			}catch (IOException e)
			{
				MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
				MessageInfo mi = manager.getMessageInfo("0019E", null);
				throw new BaseException(mi, e);
			}
			finally{
				if (r != null)
				{
					try {
						r.close();
					} catch (IOException e) {
						MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
						MessageInfo mi = manager.getMessageInfo("0019E", null);
						throw new BaseException(mi, e);
					}
				}
				if (w != null)
				{
					try {
						w.close();
					} catch (IOException e) {
						MessageManager manager = MessageManagerFactory.getManager("AFY_COMMON");
						MessageInfo mi = manager.getMessageInfo("0019E", null);
						throw new BaseException(mi, e);
					}
				}
			}
		}
	}
}
