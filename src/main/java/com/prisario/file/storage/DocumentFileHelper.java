/*
 * Copies, moves, renames and deletes files on a secondary storage volume through the Android
 * storage access framework, building each document URI from a plain file path. Copy and move share
 * copyTask, which expands a folder into the paths MediaLibrary lists for it and copies each one
 * through copyFileToDocument. Every successful change is mirrored into MediaLibrary's index, into
 * FileRecordStore's saved records where a record matches, and into TaskManager's hidden paths.
 * getDocumentUri maps only paths under the second entry of FileUtils.getStoragePaths, and it needs
 * a volume path from AccreditManager; for any other path the operations return false.
 */
package com.prisario.file.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.prisario.file.cache.MediaLibrary;
import com.prisario.file.cache.MimeTypes;
import com.prisario.file.task.TaskManager;
import com.prisario.file.model.ExtendedFileTask;
import com.prisario.file.model.FileItem;
import com.prisario.file.model.FileRecord;
import com.prisario.file.model.MediaFileTask;
import com.lb.library.Logger;
import com.lb.library.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public class DocumentFileHelper {
	private static final String TAG = "quinn_" + DocumentFileHelper.class.getSimpleName();

	/**
	 * Copies the file, or the indexed contents of the folder, at fileTask.path into
	 * fileTask.targetPath and keeps the source.
	 */
	public static boolean copy(Context context, FileItem fileTask) {
		return copyTask(context, fileTask, false);
	}

	/**
	 * Shared by copy and move, with delete selecting a move. Both paths must already exist, or the
	 * result is false and nothing is touched. A folder is expanded to the paths MediaLibrary holds
	 * for it, not to a disk listing. It counts as a success when any one of those copies succeeds,
	 * so a partial copy still returns true.
	 */
	private static boolean copyTask(Context context, FileItem fileTask, boolean delete) {
		boolean isSuccess = false;
		File sourceFile = new File(fileTask.path);
		File pathFile = new File(fileTask.targetPath);
		if (sourceFile.exists() && pathFile.exists()) {
			if (sourceFile.isDirectory()) {
				int count = 0;
				List<String> paths = MediaLibrary.getInstance().getPathsInDirectory(sourceFile.getPath());
				for (String path : paths) {
					boolean flag = copyFileToDocument(context, new File(path), pathFile, delete);
					if (flag) {
						count++;
					}
				}
				if (count > 0) {
					isSuccess = true;
				}
			} else {
				isSuccess = copyFileToDocument(context, sourceFile, pathFile, delete);
			}
		}
		return isSuccess;
	}

	/**
	 * Creates a document in the target folder, which is pathFile itself or its parent when
	 * pathFile is a file, and streams the source bytes into it. When moving into the source's own
	 * folder, nothing is done and false is returned.
	 */
	private static boolean copyFileToDocument(Context context, File sourceFile, File pathFile, boolean delete) {
		if (sourceFile.exists() && pathFile.exists()) {
			String sourceFilePath = sourceFile.getPath();
			String sourceFileName = StorageUtil.getBaseName(sourceFilePath);
			String extensionName = StorageUtil.getExtension(sourceFilePath);

			String pathString;
			if (pathFile.isDirectory()) {
				pathString = pathFile.getPath();
			} else {
				pathString = pathFile.getParent();
			}

			// A copy may target the source's own folder, where the collision loop below gives it a
			// new name. A move there would change nothing, so it is refused.
			if (!delete || !sourceFile.getParent().equals(pathString)) {
				String targetName = sourceFileName + extensionName;
				String targetPath = pathString + File.separator + targetName;
				// 目标目录下已有同名文件时在名称后追加序号
				int count = 0;
				// Example: when base+ext and base_1+ext both exist, the loop settles on
				// base_2+ext. targetName and targetPath always change together.
				while (new File(targetPath).exists()) {
					count++;
					targetName = sourceFileName + "_" + count + extensionName;
					targetPath = pathString + File.separator + targetName;
				}
				String mimeType = MimeTypes.getMimeInfo(sourceFilePath).mimeType;
				// The document is created under the URI derived from the final target's folder,
				// with the deduplicated name and the source's MIME type.
				String parentUri = getDocumentUri(context, new File(targetPath).getParent());

				ContentResolver contentResolver = context.getContentResolver();
				Uri targetUri;
				try {
					// The returned URI, not the parent's, is what the bytes are written to. A null
					// result or any exception aborts before a stream is opened.
					targetUri = DocumentsContract.createDocument(contentResolver, Uri.parse(parentUri), mimeType, targetName);
					if (targetUri == null) {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				androidx.documentfile.provider.DocumentFile targetDocumentFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, targetUri);
				if (targetDocumentFile == null) {return false;}

				FileInputStream in = null;
				OutputStream out = null;
				try {
					in = new FileInputStream(sourceFile);
					out = contentResolver.openOutputStream(targetDocumentFile.getUri());
					// Copies in 1 KB chunks. read returns -1 only at end of stream, and only the
					// bytes actually read are written.
					byte[] bytes = new byte[1024];
					int read;
					while ((read = in.read(bytes, 0, 1024)) != -1) {
						out.write(bytes, 0, read);
					}
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					// Removes the half-written document so a failed copy leaves no partial file in
					// the target folder.
					targetDocumentFile.delete();
					return false;
				} finally {
					try {

						if (out != null) {
							out.flush();
							out.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (delete) {
					// 移动：更新媒体文件索引后删除源文件
					MediaLibrary.getInstance().refreshFile(sourceFilePath, targetPath);
					// When LocalFileHelper.delete reports that nothing was removed, the same path
					// is deleted through the document provider instead.
					boolean isDeleteSuccess = LocalFileHelper.delete(sourceFilePath);
					if (!isDeleteSuccess) {
						DocumentFileHelper.delete(context, sourceFilePath);
					}
				} else {
					// 添加媒体文件索引
					MediaLibrary.getInstance().addFile(sourceFilePath, targetPath);
				}
				// Copy and move both register the new path with TaskManager, and only after the
				// bytes are fully written.
				TaskManager.getInstance().addHiddenPath(targetPath);
				return true;
			}
		}

		return false;
	}

	/**
	 * Deletes a file, or each indexed file under a folder, through the provider. For a folder the
	 * result is true when at least one child was deleted; a missing path gives false.
	 */
	public static boolean delete(Context context, String path) {
		boolean isSuccess = false;
		File pathFile = new File(path);
		if (pathFile.exists()) {
			if (pathFile.isDirectory()) {
				int count = 0;
				List<String> paths = MediaLibrary.getInstance().getPathsInDirectory(path);
				for (String childPath : paths) {
					boolean flag = deleteDocument(context, childPath);
					if (flag) {
						count++;
					}
				}
				if (count > 0) {
					isSuccess = true;
				}
			} else {
				isSuccess = deleteDocument(context, path);
			}
		}
		return isSuccess;
	}

	/**
	 * For a file, targetName comes without an extension and the source's extension is appended; a
	 * folder takes the name as given. The index and hidden paths are updated only when the
	 * provider returns a new URI.
	 */
	public static boolean rename(Context context, String path, String targetName) {
		boolean isSuccess = false;
		File pathFile = new File(path);
		if (pathFile.exists()) {
			if (!pathFile.isDirectory()) {
				targetName += StorageUtil.getExtension(path);
			}
			String targetPath = pathFile.getParent() + File.separator + targetName;
			ContentResolver contentResolver = context.getContentResolver();
			String pathDocumentUri = getDocumentUri(context, path);
			if (pathDocumentUri != null) {
				Uri newPathDocumentUri = renameDocument(contentResolver, Uri.parse(pathDocumentUri), targetName);
				if (newPathDocumentUri != null) {
					isSuccess = true;
					MediaLibrary.getInstance().refreshPath(path, targetPath);
					TaskManager.getInstance().addHiddenPath(targetPath);
				}
			}
		}
		return isSuccess;
	}

	/**
	 * DocumentsContract.renameDocument, with a document that can't be found or renamed giving null.
	 */
	private static Uri renameDocument(ContentResolver contentResolver, Uri documentUri, String displayName) {
		try {
			return DocumentsContract.renameDocument(contentResolver, documentUri, displayName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Wraps the mapped URI as a single document. Returns null for an empty path or for a path
	 * outside the mapped volume.
	 */
	private static androidx.documentfile.provider.DocumentFile getDocumentFile(Context context, String path) {
		if (!TextUtils.isEmpty(path)) {
			String pathDocumentUri = getDocumentUri(context, path);
			if (!TextUtils.isEmpty(pathDocumentUri)) {
				return androidx.documentfile.provider.DocumentFile.fromSingleUri(context, Uri.parse(pathDocumentUri));
			}
		}
		return null;
	}

	/**
	 * Same as copy, but the source is deleted after each successful copy, and moving into the
	 * source's own folder is refused.
	 */
	public static boolean move(Context context, FileItem fileTask) {
		return copyTask(context, fileTask, true);
	}

	/**
	 * Maps a filesystem path on the second storage volume to an externalstorage documents URI,
	 * where %3A and %2F are the percent-encoded ':' and '/'. The part of the path after the volume
	 * root becomes subPath, with each separator encoded.
	 */
	private static String getDocumentUri(Context context, String actionPath/*可以是目录路径或目录+文件名称路径*/) {
		// 路径拼接规则：content://com.android.externalstorage.documents/tree/XXXX-XXXX%3AXXXX-XXXX%2F/document/XXXX-XXXX%3AXXXX-XXXX%2F
		if (!TextUtils.isEmpty(actionPath)) {
			String documentUri = null;
			List<String> sdPaths = FileUtils.getStoragePaths(context);
			String volumePath = AccreditManager.getInstance().getVolumePath();
			// Requires at least two storage paths, a stored volume path, and an actionPath that
			// starts with the second storage path. Anything else returns null.
			if (sdPaths != null && sdPaths.size() >= 2 && !TextUtils.isEmpty(volumePath) && actionPath.startsWith(sdPaths.get(1))) {
				// The volume root alone would leave subPath empty and give null. Appending a
				// separator makes subPath '%2F', so the root still maps to a URI.
				if (sdPaths.get(1).equals(actionPath)) {
					actionPath += File.separator;
				}
				String subPath = null;
				try {
					subPath = actionPath.substring(sdPaths.get(1).length()).replaceAll(File.separator, "%2F");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(subPath)) {
					// volumePath is split on the encoded colon. With one part, the tree is the
					// whole volume and subPath is appended unchanged. With two parts, the tree is
					// a folder and subPath is cut after the first occurrence of that folder name:
					// 'VOL%3AMusic' with '%2FMusic%2Fa.mp3' gives document 'VOL%3AMusic%2Fa.mp3'.
					// If the name is absent or there are more parts, documentUri stays null.
					String[] volume = volumePath.split("%3A");
					if (volume.length != 0) {
						if (volume.length == 1) {
							documentUri = "content://com.android.externalstorage.documents/tree/" + volumePath + "/document/" + volumePath + subPath;
						} else if (volume.length == 2) {
							String rawPart = volume[1];
							int index = subPath.indexOf(rawPart);
							if (index >= 0) {
								subPath = subPath.substring(index + rawPart.length());
								documentUri = "content://com.android.externalstorage.documents/tree/" + volumePath + "/document/" + volumePath + subPath;
							}
						}
						Logger.log(TAG, "--->>> 拼接后操作路径：" + documentUri);
					}
				}
			}
			return documentUri;
		}
		return null;
	}

	/**
	 * Renames the item at fileTask.path to the name FileUtils.getFileName derives from its current
	 * name, with fileTask.hidden selecting folder handling, then rewrites the matching record. The
	 * result is true only when both the provider rename and saveRecords succeed.
	 */
	public static boolean renameWithRecord(Context context, FileItem fileTask) {
		boolean isSuccess = false;
		File pathFile = new File(fileTask.path);
		if (pathFile.exists()) {
			boolean isFolder = fileTask.hidden;

			String path = fileTask.path;
			String folderPath = pathFile.getParent();
			String targetName = FileUtils.getFileName(pathFile.getName(), isFolder);
			if (!TextUtils.isEmpty(targetName)) {
				String targetPath = folderPath + File.separator + targetName;
				String targetFileName, targetExtensionName;
				String sourceFileName;
				// Base name and extension come from the source path for folders and from the
				// derived target path for files. They seed the collision suffix below.
				if (isFolder) {
					sourceFileName = StorageUtil.getBaseName(path);
					targetExtensionName = StorageUtil.getExtension(path);
					targetFileName = sourceFileName + targetExtensionName;
				} else {
					sourceFileName = StorageUtil.getBaseName(targetPath);
					targetExtensionName = StorageUtil.getExtension(targetPath);
					targetFileName = sourceFileName + targetExtensionName;
				}
				// 目标目录下已有同名文件时在名称后追加序号
				int index = 0;
				String newTargetFileName = sourceFileName;
				// Same suffix scheme as copying, base_1, base_2 and so on, until no file exists at
				// targetPath. For folders the name is passed through getFileName again.
				while (new File(targetPath).exists()) {
					index++;
					if (isFolder) {
						newTargetFileName = sourceFileName + "_" + index;
						targetFileName = newTargetFileName + targetExtensionName;
						targetName = FileUtils.getFileName(targetFileName, true);
					} else {
						newTargetFileName = sourceFileName + "_" + index;
						targetFileName = newTargetFileName + targetExtensionName;
						targetName = targetFileName;
					}
					targetPath = folderPath + File.separator + targetName;
				}
				ContentResolver contentResolver = context.getContentResolver();
				String documentUri = getDocumentUri(context, path);
				if (documentUri != null) {
					Uri newPathDocumentUri = renameDocument(contentResolver, Uri.parse(documentUri), targetName);
					if (newPathDocumentUri != null) {
						isSuccess = true;
						List<FileRecord> records = FileRecordStore.getRecords(false);
						// For a file, the record under the old path is rewritten, passed to
						// MediaLibrary.updateFile, and removed from the list before saving. The
						// break right after remove keeps the iterator from being used again.
						if (!isFolder) {
							Iterator<FileRecord> iterator = records.iterator();
							FileRecord fileRecord;
							while (true) {
								if (iterator.hasNext()) {
									fileRecord = iterator.next();
									if (fileRecord.path.equals(path)) {
										fileRecord.path = targetPath;
										fileRecord.fileName = targetFileName;
										fileRecord.name = newTargetFileName;
										MediaLibrary.getInstance().updateFile(fileRecord);
										records.remove(fileRecord);
										break;
									}
								} else {
									break;
								}
							}
							isSuccess = FileRecordStore.saveRecords(records);
							if (isSuccess) {
								TaskManager.getInstance().addHiddenPath(targetPath);
							}
						} else {
							// The provider rename has already happened, so the index row is looked
							// up under the old path first and then under the new one. If neither
							// is found, the records are saved unchanged.
							FileRecord record = MediaLibrary.getInstance().queryFile(path, path);
							if (record == null) {
								record = MediaLibrary.getInstance().queryFile(path, targetPath);
							}
							if (record != null) {
								record.path = targetPath;
								record.fileName = targetFileName;
								record.name = newTargetFileName;
								// The row is reset for the renamed item: progress and duration are
								// cleared, and type, category and time are taken from the task.
								record.progress = "0";
								record.duration = 0;
								record.type = fileTask.getType();
								record.category = fileTask.category;
								record.time = System.currentTimeMillis();

								// Type 1 requires fileTask to be a MediaFileTask and type 2 an
								// ExtendedFileTask. Any other class with those types throws
								// ClassCastException here.
								if (fileTask.getType() == 1) {
									record.media = ((MediaFileTask) fileTask).media;
								}
								if (fileTask.getType() == 2) {
									ExtendedFileTask fileTask2 = (ExtendedFileTask) fileTask;
									record.option = fileTask2.option;
									record.level = fileTask2.level;
									record.mode = fileTask2.mode;
									record.scope = fileTask2.scope;
									record.repeat = fileTask2.repeat;
									record.interval = fileTask2.interval;
								}
								records.add(record);
							}
							isSuccess = FileRecordStore.saveRecords(records);
							if (isSuccess) {
								// The old index row is removed once the records are saved. If none
								// existed under the old path, the row under the new path is
								// removed instead.
								boolean delete = MediaLibrary.getInstance().deleteFile(path);
								if (!delete) {
									MediaLibrary.getInstance().deleteFile(targetPath);
								}
								TaskManager.getInstance().addHiddenPath(targetPath);
							}
						}
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Deletes one file through its document URI. Only after the provider reports the deletion are
	 * the index row, an emptied parent folder and any matching record cleaned up.
	 */
	private static boolean deleteDocument(Context context, String path) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				androidx.documentfile.provider.DocumentFile pathDocumentFile = getDocumentFile(context, path);
				if (pathDocumentFile != null && pathDocumentFile.delete()) {
					// 删除媒体文件索引
					MediaLibrary.getInstance().deleteFile(path);
					// 父文件夹为空时删除父文件夹
					File parentFile = new File(file.getParent());
					if (parentFile.exists()) {
						File[] files = parentFile.listFiles();
						// Only an empty listing removes the parent through the provider; a null
						// listing leaves it in place.
						if (files != null && files.length == 0) {
							androidx.documentfile.provider.DocumentFile parentFolderFile = getDocumentFile(context, parentFile.getPath());
							if (parentFolderFile != null) {
								parentFolderFile.delete();
							}
						}
					}
					// 删除历史记录
					if (!file.getName().contains(".")) {
						// Only names without a dot are checked against the records. Removing
						// inside the for-each works only because the loop breaks right after;
						// another iteration would throw ConcurrentModificationException.
						List<FileRecord> records = FileRecordStore.getRecords(false);
						for (FileRecord record : records) {
							if (record.path.equals(path)) {
								records.remove(record);
								FileRecordStore.saveRecords(records);
								break;
							}
						}
					}
					return true;
				}
			}
		}
		return false;
	}
}
